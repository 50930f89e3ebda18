/*
 * Maps each Android permission the login code may need to its manifest name. toString returns that
 * full name, e.g. READ_SMS gives "android.permission.READ_SMS", so a constant can stand in for a
 * permission string.
 */
package com.solnonia.login.constant;

/**
 * <p>Description: Features and device data may be needed</p>
 */
public enum Permission {
	INTERNET("android.permission.INTERNET"),
	WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
	RECEIVE_SMS("android.permission.RECEIVE_SMS"),
	READ_SMS("android.permission.READ_SMS"),
	ACCESS_NETWORK_STATE("android.permission.ACCESS_NETWORK_STATE"),
	READ_PHONE_STATE("android.permission.READ_PHONE_STATE");

	private String permission;

	Permission(String permission) {
		this.permission = permission;
	}

	@Override
	public String toString() {
		return permission;
	}
}
