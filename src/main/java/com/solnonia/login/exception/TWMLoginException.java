/*
 * Unchecked exception for login failures; the four constructors pass a message, a cause, or both,
 * to RuntimeException.
 */
package com.solnonia.login.exception;

/**
 * 自定義Exception
 * 
 */
public class TWMLoginException extends RuntimeException {

	static final long serialVersionUID = 1L;

	public TWMLoginException() {
		super();
	}

	public TWMLoginException(String detailMessage) {
		super(detailMessage);
	}

	public TWMLoginException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TWMLoginException(Throwable throwable) {
		super(throwable);
	}
}
