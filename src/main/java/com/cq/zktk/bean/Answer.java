/*
 * Serializable option of a question, holding an id, its display text and a correctness flag.
 */
package com.cq.zktk.bean;

import java.io.Serializable;

/**
 * 题目选项，correct 为 1 表示正确选项
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String content;
	/**
	 * A boxed Integer, so it can be null when the flag is absent; check for null before comparing
	 * it with 1.
	 */
	private Integer correct;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getCorrect() {
		return correct;
	}

	public void setCorrect(Integer correct) {
		this.correct = correct;
	}
}
