package com.solnonia.login.constant;

/**
 * <p>Description: HTTP Request Method</p>
 */
public enum HttpMethod {
	/**
	 * Constant order fixes ordinal(). Append new verbs at the end.
	 */
	GET,
	POST,
	DELETE
}
