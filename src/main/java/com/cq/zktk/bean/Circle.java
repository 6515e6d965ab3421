/*
 * Post in the circle feed, also used for each reply: child holds nested Circle objects of the same
 * shape, so a thread forms a tree. CircleAdapter walks child recursively to build the reply lines,
 * loads attaches as images, and takes the author's name and head image from user.
 */
package com.cq.zktk.bean;

import java.util.Date;
import java.util.List;

/**
 * 圈子动态及其回复
 */
public class Circle {

	private Integer id;
	private Integer userId;
	private String content;
	private String cityName;
	private Date createTime;
	/**
	 * Boxed; CircleAdapter writes it into the praise counter only when it is non-null.
	 */
	private Integer handCount;
	/**
	 * CircleAdapter puts this into the reply counter text, then adds each nested reply's
	 * replyCount to it.
	 */
	private Integer replyCount;
	private User user;
	/**
	 * Same type as the post itself, so each reply can carry its own child list and nest to any
	 * depth.
	 */
	private List<Circle> child;
	/**
	 * CircleAdapter iterates this list directly when it binds a row, adding one image per entry.
	 */
	private List<Attach> attaches;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getHandCount() {
		return handCount;
	}

	public void setHandCount(Integer handCount) {
		this.handCount = handCount;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<Circle> getChild() {
		return child;
	}

	public void setChild(List<Circle> child) {
		this.child = child;
	}

	public List<Attach> getAttaches() {
		return attaches;
	}

	public void setAttaches(List<Attach> attaches) {
		this.attaches = attaches;
	}
}
