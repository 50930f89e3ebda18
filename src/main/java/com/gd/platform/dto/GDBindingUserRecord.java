/*
 * Holds one platform user's linked logins, with no logic of its own. For each of phone, email,
 * Facebook and Line it keeps an int type next to the linked account name.
 */
package com.gd.platform.dto;

/**
 * 一个平台用户的绑定信息：手机、邮箱、Facebook、Line 各有类型和账号。
 * 类型未设置时为 0。
 */
public class GDBindingUserRecord {

	/**
	 * The platform user id that these bindings belong to.
	 */
	private String userId;
	/**
	 * Each type goes with the name field that follows it; the name fields stay null until set.
	 */
	private int userTypePhone;
	private String userPhoneName;
	private int userTypeEmail;
	private String userEmailName;
	private int userTypeFacebook;
	private String userFacebookName;
	/**
	 * Line is the last pair. Adding a login kind means a new type and name pair, each with its own
	 * getter and setter.
	 */
	private int userTypeLine;
	private String userLineName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserTypePhone() {
		return userTypePhone;
	}

	public void setUserTypePhone(int userTypePhone) {
		this.userTypePhone = userTypePhone;
	}

	public String getUserPhoneName() {
		return userPhoneName;
	}

	public void setUserPhoneName(String userPhoneName) {
		this.userPhoneName = userPhoneName;
	}

	public int getUserTypeEmail() {
		return userTypeEmail;
	}

	public void setUserTypeEmail(int userTypeEmail) {
		this.userTypeEmail = userTypeEmail;
	}

	public String getUserEmailName() {
		return userEmailName;
	}

	public void setUserEmailName(String userEmailName) {
		this.userEmailName = userEmailName;
	}

	public int getUserTypeFacebook() {
		return userTypeFacebook;
	}

	public void setUserTypeFacebook(int userTypeFacebook) {
		this.userTypeFacebook = userTypeFacebook;
	}

	public String getUserFacebookName() {
		return userFacebookName;
	}

	public void setUserFacebookName(String userFacebookName) {
		this.userFacebookName = userFacebookName;
	}

	public int getUserTypeLine() {
		return userTypeLine;
	}

	public void setUserTypeLine(int userTypeLine) {
		this.userTypeLine = userTypeLine;
	}

	public String getUserLineName() {
		return userLineName;
	}

	public void setUserLineName(String userLineName) {
		this.userLineName = userLineName;
	}
}
