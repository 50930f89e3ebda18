/*
 * Checked exception that carries an ErrCode along with its message.
 */
package com.solnonia.pt.gamecashflow.exception;

import com.solnonia.pt.gamecashflow.constant.ErrCode;

public class GameCashException extends Exception {
	static final long serialVersionUID = 1L;
	
	private ErrCode errCode;

	/**
	 * Uses the description as the message but does not store errcode, so getErrCode returns null
	 * for an exception built this way.
	 */
	public GameCashException(ErrCode errcode) {
		super(errcode.getErrDesc());
	}
	
	public GameCashException(ErrCode Code, String msg) {
		super(msg);
		this.errCode = Code;
		}

	public GameCashException(ErrCode Code, String msg, Throwable e) {
		super(msg, e);
		this.errCode = Code;
	}

	public ErrCode getErrCode() {
		return this.errCode;
	}

}
