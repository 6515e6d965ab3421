/*
 * Purchase link between a user id and a product id, with a day count; all three are boxed Integers
 * and null until set.
 */
package com.cq.zktk.bean;

/**
 * 用户购买商品的记录
 */
public class UserBuyProduct {

	private Integer userId;
	private Integer productId;
	private Integer days;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}
}
