/*
 * Gives each request kind a distinct int, 33780 through 33786 in declaration order, read through
 * getRequestCode.
 */
package com.solnonia.login.constant;

/**
 * <p>Description: request code</p>
 */
public enum RequestCode {
	LOGIN(33780),
	FB_LOGIN(33781),
	SSO_LOGIN(33782),
	GOOGLE_LOGIN(33783),
	ENTRY_PHONE(33784),
	VERIFY_SMS(33785),
	COUNTRY_CODE(33786);
	
	private final int requestCode;
	
	RequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
	
	public final int getRequestCode() {
		return requestCode;
	}
}
