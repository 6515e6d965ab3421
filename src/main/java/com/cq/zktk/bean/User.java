/*
 * Account record with login fields, profile text, integer counters and two bk-prefixed names, all
 * handled through plain accessors. CircleAdapter reads name, nickName and headImagePath from it to
 * label posts and replies.
 */
package com.cq.zktk.bean;

/**
 * 用户
 */
public class User {

	private Integer id;
	/**
	 * In CircleAdapter's row header, characters 3 to 6 are masked when the name has 7 or more
	 * characters; for example, 13812345678 becomes 138****5678.
	 */
	private String name;
	private String pwd;
	private String smsCode;
	/**
	 * When this is blank, CircleAdapter falls back to name for reply labels.
	 */
	private String nickName;
	private String signName;
	private Integer type;
	private Integer points;
	private Integer coin;
	private Integer vip;
	private String stuCode;
	/**
	 * Named sSex, so its accessors are getsSex and setsSex, with a lower-case s after get and set.
	 */
	private String sSex;
	/**
	 * A path rather than a full URL; CircleAdapter prefixes HttpRequest.URL_BASE and skips loading
	 * when the path is blank.
	 */
	private String headImagePath;
	private String bkSchoolName;
	private String bkZyName;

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

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public String getStuCode() {
		return stuCode;
	}

	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}

	public String getsSex() {
		return sSex;
	}

	public void setsSex(String sSex) {
		this.sSex = sSex;
	}

	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public String getBkSchoolName() {
		return bkSchoolName;
	}

	public void setBkSchoolName(String bkSchoolName) {
		this.bkSchoolName = bkSchoolName;
	}

	public String getBkZyName() {
		return bkZyName;
	}

	public void setBkZyName(String bkZyName) {
		this.bkZyName = bkZyName;
	}
}
