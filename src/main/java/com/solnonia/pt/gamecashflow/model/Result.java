/*
 * Outcomes passed to GameCashCallback.onComplete; NOTIFY_TRANS_NO is the only one that keeps the
 * pending request open.
 */
package com.solnonia.pt.gamecashflow.model;

public enum Result {

	PAY_SUCCESS, LOGOUT_SUCCESS, NOTIFY_TRANS_NO, UNKNOWN, CANCEL;
}
