/*
 * Holds one remembered login as three strings. GDUserRecordDb keys its rows on account and saves,
 * reads and updates the other two alongside it.
 */
package com.gd.platform.dto;

/**
 * 最近登录过的账号：账号、密码与对应的 Facebook 用户id。
 */
public class GDUserRecordInfo {

	private String account;
	private String password;
	private String fbUserID;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFbUserID() {
		return fbUserID;
	}

	public void setFbUserID(String fbUserID) {
		this.fbUserID = fbUserID;
	}
}
