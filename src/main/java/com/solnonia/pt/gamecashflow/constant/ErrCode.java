/*
 * Pairs each payment error with a three-digit code string and a Chinese description; TWMGameCash
 * passes both strings to GameCashCallback.onError.
 */
package com.solnonia.pt.gamecashflow.constant;

public enum ErrCode {
	CANCEL_LOGIN(new String[] { "001", "用戶取消登入" }), CANCEL_PAY(new String[] {
		"002", "用戶取消付款" }), FAIL_LOGIN(new String[] { "003", "登入失敗" }), FAIL_PAY(new String[] {
		"004", "用戶付款失敗" }),FAIL_SSL_CHECKING(new String[] {
			"005", "SSL 認證失敗" }), CONNECTION_FAIL(new String[] { "006", "網路連線失敗"}), FAIL_LOGOUT(new String[] { "007", "登出失敗"});
	
	/**
	 * args[0] is the code and args[1] the description; each constant passes exactly two elements.
	 */
	private ErrCode(String[] args) {
		this.errCode = args[0];
		this.errDesc = args[1];
	}

	private String errCode;
	private String errDesc;

	public String getErrCode() {
		return this.errCode;
	}

	public String getErrDesc() {
		return this.errDesc;
	}
}
