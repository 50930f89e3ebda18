/*
 * Immutable user id, name and identity id, written to and read back from a Bundle through
 * UserInfoCachingOperator.
 */
package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.operator.UserInfoCachingOperator;

import java.io.Serializable;

/**
 * 使用者資訊
 * 
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userId;
	private final String userName;
	private final String identityId;

	public UserInfo(String userId, String userName, String identityId) {
		this.userName = userName;
		this.userId = userId;
		this.identityId = identityId;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getUserName() {
		return userName;
	}

	/**
	 * Reads the three values that toCacheBundle stores, each under its own key, so the order of
	 * the put calls does not matter.
	 */
	public static UserInfo createFromCache(Bundle bundle) {

		return new UserInfo(UserInfoCachingOperator.getUserId(bundle),UserInfoCachingOperator
				.getUserName(bundle), UserInfoCachingOperator
				.getIdentityId(bundle));
	}
	
	public String getIdentityId() {
		return identityId;
	}

	/**
	 * Uses empty strings rather than nulls, so no getter on this placeholder returns null.
	 */
	public static UserInfo createEmptyUserInfo() {
		return new UserInfo("", "", "");
	}

	public Bundle toCacheBundle() {
		Bundle bundle = new Bundle();
		UserInfoCachingOperator.putUserName(bundle, this.userName);
		UserInfoCachingOperator.putUserId(bundle, this.userId);
		UserInfoCachingOperator.putIdentityId(bundle, this.identityId);
		return bundle;
	}
}
