/*
 * Records one user's attempt at one test paper by user id and paper id.
 */
package com.cq.zktk.bean;

/**
 * 用户参加试卷的记录，status 为 1 表示已交卷
 */
public class UserTestPaper {

	private Integer userId;
	private Integer testPaperId;
	/**
	 * A boxed Integer, so an unset status is null, not 0; check for null before comparing it with
	 * 1.
	 */
	private Integer status;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getTestPaperId() {
		return testPaperId;
	}

	public void setTestPaperId(Integer testPaperId) {
		this.testPaperId = testPaperId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
