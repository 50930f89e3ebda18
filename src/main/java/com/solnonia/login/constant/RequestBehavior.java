/*
 * Pairs each request behavior with the relative path that toString returns, e.g. VERIFY_SMS gives
 * "login/verifySMSVerificationCode". Five constants hold the literal string "NONE" rather than a
 * path.
 */
package com.solnonia.login.constant;

/**
 * <p>Description: HTTP request behavior</p>
 */
public enum RequestBehavior implements Behavior{
	LOGOUT("NONE"),
	PREPARE_LOGIN("NONE"),
	SSO_LOGIN("NONE"),
	FB_LOGIN("NONE"),
	VERIFY_AUTH_CODE("login/verifyAuthCode"),
	GOOGLE_LOGIN("NONE"),
	ENTRY_PHONE("login/sendSMSVerificationCode"),
	VERIFY_SMS("login/verifySMSVerificationCode"),
	IS_NET_IN("login/callIPCheck"),
	LOG_OUT("login/logOut"),
	START_LOGIN("login/startLogin");
	
	private String requestURL;

	RequestBehavior(String requestURL) {
		this.requestURL = requestURL;
	}
	
	@Override public String toString() {
		return requestURL;
	}
}
