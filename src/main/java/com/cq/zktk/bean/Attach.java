/*
 * Attachment record with one image path; CircleAdapter prefixes it with HttpRequest.URL_BASE to
 * load the image.
 */
package com.cq.zktk.bean;

/**
 * 附件（图片）
 */
public class Attach {

	private String bigPath;

	public String getBigPath() {
		return bigPath;
	}

	public void setBigPath(String bigPath) {
		this.bigPath = bigPath;
	}
}
