/*
 * Serializable test paper: a title, a coin price, a difficulty, start and end times, and the list
 * of its TestPaperQuestion entries.
 */
package com.cq.zktk.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 试卷
 */
public class TestPaper implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	/**
	 * Boxed coin count; Classify and User also carry a coin field.
	 */
	private Integer coin;
	private Double difficulty;
	/**
	 * startTime and endTime are independent Dates, and nothing here checks that the start comes
	 * before the end.
	 */
	private Date startTime;
	private Date endTime;
	/**
	 * This list is serialized with the paper, so its element type must also be Serializable for
	 * Java serialization to succeed.
	 */
	private List<TestPaperQuestion> testPaperQuestions;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Double getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Double difficulty) {
		this.difficulty = difficulty;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public List<TestPaperQuestion> getTestPaperQuestions() {
		return testPaperQuestions;
	}

	public void setTestPaperQuestions(List<TestPaperQuestion> testPaperQuestions) {
		this.testPaperQuestions = testPaperQuestions;
	}
}
