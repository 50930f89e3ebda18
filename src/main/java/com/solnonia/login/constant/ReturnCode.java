/*
 * Holds three-digit response codes as strings. toString returns the code, e.g. OK gives "000",
 * whereas name() returns the constant name.
 */
package com.solnonia.login.constant;

/**
 * <p>Description: Returns code</p>
 */
public enum ReturnCode {
	UNKNOWN("099"),
	OK("000"),
	LOGIN_FAIL("005"),
	LOGIN_USER_NOT_LEGAL("105");
	
	private final String responseCode;

	ReturnCode(String returnCode) {
		this.responseCode = returnCode;
	}

	@Override public final String toString() {
		return responseCode;
	}
}
