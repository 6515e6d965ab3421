/*
 * Associates a user with a school id, and can also carry the full User object beside userId. The
 * class does not check that the user's id matches userId.
 */
package com.cq.zktk.bean;

/**
 * 用户所在城市（学校）
 */
public class UserSchool {

	private Integer userId;
	private Integer schoolId;
	private User user;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
