/*
 * Links a user id to a test paper id; both are boxed and stay null until set.
 */
package com.cq.zktk.bean;

/**
 * 交卷记录
 */
public class Exam {

	private Integer userId;
	/**
	 * Spelled testpaperId here, while UserTestPaper uses testPaperId.
	 */
	private Integer testpaperId;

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
}
