/*
 * Holds one phone area code entry as three strings with no checks: value is the code, and name and
 * comments are the text that goes with it.
 */
package com.gd.platform.dto;

/**
 * 电话区号：名称、区号值、备注。GDPhoneAreaDB 以 "名称,值,备注" 存成一列。
 */
public class GDPhoneAreaCodeInfo {

	private String name;
	private String value;
	private String comments;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
