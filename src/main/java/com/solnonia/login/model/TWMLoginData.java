/*
 * Result object handed to callers. It flattens the user, auth code and access token into strings,
 * or carries only a return code when built from retCode alone. isFirstTime stays false unless the
 * five-argument constructor sets it.
 */
package com.solnonia.login.model;

/**
 * 對外Model
 * 
 */
public class TWMLoginData {

	private String userName;
	private String loginType;
	private String userId;
	private String authCode;
	private String token;
	private String retCode;
	private Boolean isFirstTime = false;

	public TWMLoginData(UserInfo userInfo , AuthCode authCode, AccessToken accessToken,
			String retCode) {
		this.userId = userInfo.getUserId();
		this.userName = userInfo.getUserName();
		this.authCode = authCode.getCode();
		this.token = accessToken.getToken();
		// Needs a non-null identity type; the login type string is that type's toString value.
		this.loginType = accessToken.getType().toString();
		this.retCode = retCode;
	}

	/**
	 * Every field except retCode stays null here, and isFirstTime stays false.
	 */
	public TWMLoginData(String retCode) {
		this.retCode = retCode;
	}

	public TWMLoginData(UserInfo userInfo, AuthCode authCode, AccessToken accessToken, String retCode, Boolean isFirstTime) {
		this.userId = userInfo.getUserId();
		this.userName = userInfo.getUserName();
		this.authCode = authCode.getCode();
		this.token = accessToken.getToken();
		this.loginType = accessToken.getType().toString();
		this.retCode = retCode;
		this.isFirstTime = isFirstTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getUserId() {
		return userId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getToken() {
		return token;
	}

	public String getRetCode() {
		return retCode;
	}

	public Boolean getIsFirstTime(){
		return isFirstTime;
	}
}
