/*
 * School record: an Integer id plus the name, province, type, education level and class, all
 * stored as strings.
 */
package com.cq.zktk.bean;

/**
 * 学校信息
 */
public class SchoolInfo {

	/**
	 * Boxed, so it is null until set.
	 */
	private Integer id;
	private String schoolName;
	private String provinceName;
	/**
	 * schoolType, schoolEducation and schoolClass are free text, and no allowed values are checked
	 * here.
	 */
	private String schoolType;
	private String schoolEducation;
	private String schoolClass;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getSchoolEducation() {
		return schoolEducation;
	}

	public void setSchoolEducation(String schoolEducation) {
		this.schoolEducation = schoolEducation;
	}

	public String getSchoolClass() {
		return schoolClass;
	}

	public void setSchoolClass(String schoolClass) {
		this.schoolClass = schoolClass;
	}
}
