/*
 * Wraps one Question and adds no fields of its own.
 */
package com.cq.zktk.bean;

/**
 * 错题
 */
public class QuestionError {

	private Question question;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}
}
