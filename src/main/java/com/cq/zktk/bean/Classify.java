/*
 * Serializable tree node: parent links up one level and child lists the nodes below, so a branch
 * can be walked in either direction.
 */
package com.cq.zktk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类（专业、科目、章节）
 */
public class Classify implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	/**
	 * Setting parent does not add this node to the parent's child list, so both sides must be kept
	 * in step by the caller.
	 */
	private Classify parent;
	/**
	 * Starts as an empty list, so getChild returns null only after setChild(null).
	 */
	private List<Classify> child = new ArrayList<Classify>();
	/**
	 * Boxed; it stays null until set, and no range is checked.
	 */
	private Integer coin;
	private Integer classType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Classify getParent() {
		return parent;
	}

	public void setParent(Classify parent) {
		this.parent = parent;
	}

	public List<Classify> getChild() {
		return child;
	}

	public void setChild(List<Classify> child) {
		this.child = child;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getClassType() {
		return classType;
	}

	public void setClassType(Integer classType) {
		this.classType = classType;
	}
}
