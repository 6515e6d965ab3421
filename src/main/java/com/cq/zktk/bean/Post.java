/*
 * Article record with a title, body content, a numeric type, a cover image path and a creation
 * time, all handled through plain accessors.
 */
package com.cq.zktk.bean;

import java.util.Date;

/**
 * 资讯文章
 */
public class Post {

	private Integer id;
	private String title;
	private String content;
	/**
	 * A boxed Integer with no values defined here; unbox it only after a null check.
	 */
	private Integer type;
	private String imagePath;
	/**
	 * java.util.Date is mutable and the getter returns the same instance, so changing the returned
	 * Date also changes this Post.
	 */
	private Date createTime;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
