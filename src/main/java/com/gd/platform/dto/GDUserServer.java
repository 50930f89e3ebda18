/*
 * Holds one user's server choice. GDUserServerRecordDb matches rows on userId and stores
 * serverCode and serverName alongside it.
 */
package com.gd.platform.dto;

/**
 * 用户选择登录的游戏服务器：用户id、服务器代码与名称。
 */
public class GDUserServer {

	private String userId;
	private String serverCode;
	private String serverName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
