/*
 * Serializable answer record keyed by the test-paper question id tpqId and the user id, carrying
 * the answer text and a save time.
 */
package com.cq.zktk.bean;

import java.io.Serializable;

/**
 * 考生对一道考试题目的作答
 */
public class ExamAnswer implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer tpqId;
	private Integer userId;
	/**
	 * Kept as one String for every question type.
	 */
	private String answer;
	/**
	 * An Integer rather than a Date, unlike the Date times in the other beans here.
	 */
	private Integer saveTime;

	public Integer getTpqId() {
		return tpqId;
	}

	public void setTpqId(Integer tpqId) {
		this.tpqId = tpqId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Integer getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(Integer saveTime) {
		this.saveTime = saveTime;
	}
}
