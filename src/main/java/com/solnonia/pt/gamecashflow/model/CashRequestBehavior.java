/*
 * Names each payment server call; each constant's toString returns its request path, and the
 * constant is passed as a Behavior to TWMGameCash.doRequest.
 */
package com.solnonia.pt.gamecashflow.model;

import com.solnonia.login.constant.Behavior;

public enum CashRequestBehavior implements Behavior{

	/**
	 * This is just an empty behavior.
	 */
	NONE("NONE"),
	/**
	 * payment/payRequest
	 */
	PAY("payment/payRequest"),
	/**
	 * payment/payCancel
	 */
	CANCEL("payment/payCancel"),
	
	REQUESTAD("payment/downloadAd"),
	
	APP_CHECK("payment/checkApps"),
	
	LOGOUT("");

	private CashRequestBehavior(String requestURL) {
		this.requestURL = requestURL;
	}

	private String requestURL;

	@Override
	public String toString() {
		return requestURL;
	}

	
	
}
