/*
 * Serializable question that bundles its stem, content title, analysis, score and type with its
 * options and the Classify node it belongs to. One object therefore carries the options together
 * with each option's correct flag.
 */
package com.cq.zktk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 题目（题干、选项、解析）
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer type;
	private Integer score;
	private String content;
	private String contentTitle;
	private String analysis;
	/**
	 * Each Answer carries its own correct flag, so the right option is found by scanning this
	 * list.
	 */
	private List<Answer> answers;
	/**
	 * Classify is also Serializable, so serializing a question writes this node together with its
	 * parent chain and children.
	 */
	private Classify classify;
	private String realName;
	/**
	 * A boxed Integer kept apart from the per-Answer correct flags; nothing here ties the two
	 * together.
	 */
	private Integer correct;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public Classify getClassify() {
		return classify;
	}

	public void setClassify(Classify classify) {
		this.classify = classify;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Integer getCorrect() {
		return correct;
	}

	public void setCorrect(Integer correct) {
		this.correct = correct;
	}
}
