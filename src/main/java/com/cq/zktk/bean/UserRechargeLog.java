/*
 * Recharge entry holding the user id and the amount as a Float; both are boxed and null until set.
 */
package com.cq.zktk.bean;

/**
 * 用户充值记录
 */
public class UserRechargeLog {

	private Integer userId;
	private Float cost;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Float getCost() {
		return cost;
	}

	public void setCost(Float cost) {
		this.cost = cost;
	}
}
