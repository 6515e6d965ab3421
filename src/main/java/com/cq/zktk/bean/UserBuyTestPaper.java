/*
 * Purchase of a test paper by a user, recording the coins spent, a day count and an expiry date.
 */
package com.cq.zktk.bean;

import java.util.Date;

/**
 * 用户购买试卷的记录
 */
public class UserBuyTestPaper {

	private Integer userId;
	/**
	 * Spelled testpaperId, matching Exam.
	 */
	private Integer testpaperId;
	private Integer coin;
	/**
	 * days and expireDate are stored separately, and nothing here derives one from the other.
	 */
	private Integer days;
	private Date expireDate;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getTestpaperId() {
		return testpaperId;
	}

	public void setTestpaperId(Integer testpaperId) {
		this.testpaperId = testpaperId;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}
