/*
 * Links a user to classifications, either as one Classify object or as a list of ids; this class
 * does not keep the two fields in step.
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 用户选择的分类
 */
public class UserClassify {

	private Integer userId;
	private Classify classify;
	/**
	 * Null until set; unlike Classify.child, it has no default empty list.
	 */
	private List<Integer> classifyIds;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Classify getClassify() {
		return classify;
	}

	public void setClassify(Classify classify) {
		this.classify = classify;
	}

	public List<Integer> getClassifyIds() {
		return classifyIds;
	}

	public void setClassifyIds(List<Integer> classifyIds) {
		this.classifyIds = classifyIds;
	}
}
