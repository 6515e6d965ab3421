/*
 * Menu item set once through the constructor: type, image and text have getters and no setters, so
 * they cannot change afterwards.
 */
package com.cq.zktk.bean;

/**
 * 功能入口（宫格菜单的一项）：类型、图片资源、文字
 */
public class OperationTypeData {

	private int type;
	private int image;
	private String text;

	public OperationTypeData(int type, int image, String text) {
		this.type = type;
		this.image = image;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public int getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
