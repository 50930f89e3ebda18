/*
 * Immutable authorization code with an expiry and an issue date. It is cached in a Bundle through
 * AuthCodeCachingOperator, under the same expiry and issue-date keys that AccessToken uses.
 * Missing dates default to never expiring and issued now, and the empty code is already expired.
 */
package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.operator.AuthCodeCachingOperator;

import java.io.Serializable;
import java.util.Date;

/**
 * 授權碼
 * 
 */
public class AuthCode implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String code;
	private final Date expires;
	private final Date issueDate;

	private static final Date MIN_DATE = new Date(Long.MIN_VALUE);
	private static final Date MAX_DATE = new Date(Long.MAX_VALUE);
	private static final Date DEFAULT_EXPIRATION_TIME = MAX_DATE;
	private static final Date ALREADY_EXPIRED_EXPIRATION_TIME = MIN_DATE;

	/**
	 * Package-private: outside the model package, codes can be created only through the
	 * one-argument constructor and the factories.
	 */
	AuthCode(String code, Date expirationDate, Date issueDate) {
		this.expires = expirationDate == null ? DEFAULT_EXPIRATION_TIME
				: expirationDate;
		this.code = code;
		this.issueDate = issueDate == null ? new Date(): issueDate;
	}

	public AuthCode(String code) {
		this(code, null, null);
	}

	/**
	 * Returns false for the empty code, because MIN_DATE comes before any current time.
	 */
	public boolean isValid() {
		return expires.after(new Date());
	}

	public String getCode() {
		return code;
	}

	public Date getExpires() {
		return expires;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public static AuthCode createFromCache(Bundle bundle) {

		return new AuthCode(
				AuthCodeCachingOperator.getCode(bundle),
				AuthCodeCachingOperator
						.getDate(bundle, "com.solnonia.login.Caching.ExpirationDate"),
				AuthCodeCachingOperator.getDate(bundle, "com.solnonia.login.Caching.IssueDate"));
	}

	public static AuthCode createEmptyCode() {
		return new AuthCode("", ALREADY_EXPIRED_EXPIRATION_TIME, new Date());
	}

	/**
	 * These keys must match the ones createFromCache reads; if one side is renamed, that field is
	 * not restored.
	 */
	public Bundle toCacheBundle() {
		Bundle bundle = new Bundle();
		AuthCodeCachingOperator.putCode(bundle, this.code);
		AuthCodeCachingOperator.putDate(bundle, "com.solnonia.login.Caching.ExpirationDate",
				this.expires);
		AuthCodeCachingOperator.putDate(bundle, "com.solnonia.login.Caching.IssueDate",
				this.issueDate);
		return bundle;
	}
}
