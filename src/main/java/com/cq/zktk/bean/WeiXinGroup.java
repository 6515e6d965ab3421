/*
 * Group entry with a title and an image path, the same two fields as Banner, set and read through
 * accessors.
 */
package com.cq.zktk.bean;

/**
 * 微信群
 */
public class WeiXinGroup {

	private String title;
	private String imagePath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
