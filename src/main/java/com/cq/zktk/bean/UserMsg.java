/*
 * Message content from one sender to recipients, held both as ids (fromUserId, toUserIds) and as
 * User objects (fromUser, toUser).
 */
package com.cq.zktk.bean;

import java.util.List;

/**
 * 用户消息
 */
public class UserMsg {

	private Integer id;
	private String content;
	private Integer fromUserId;
	/**
	 * Holds a list of recipient ids while toUser holds a single User; the id fields and the User
	 * fields are set separately, so they can disagree.
	 */
	private List<Integer> toUserIds;
	private User fromUser;
	private User toUser;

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

	public Integer getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(Integer fromUserId) {
		this.fromUserId = fromUserId;
	}

	public List<Integer> getToUserIds() {
		return toUserIds;
	}

	public void setToUserIds(List<Integer> toUserIds) {
		this.toUserIds = toUserIds;
	}

	public User getFromUser() {
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public User getToUser() {
		return toUser;
	}

	public void setToUser(User toUser) {
		this.toUser = toUser;
	}
}
