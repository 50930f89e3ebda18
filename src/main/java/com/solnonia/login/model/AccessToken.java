/*
 * Immutable access token that holds its string, identity type, expiry and issue date, and is saved
 * to and restored from a Bundle through TokenCachingOperator. A null expiry means the token never
 * expires, and a null issue date means now. The empty token expires at the earliest possible Date,
 * so isValid returns false for it.
 */
package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.operator.TokenCachingOperator;

import java.io.Serializable;
import java.util.Date;

/**
 * Token
 * 
 */
public class AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String token;
	private final Date expires;
	private final IdentityType type;
	private final Date issueDate;

	/**
	 * Long.MIN_VALUE and Long.MAX_VALUE milliseconds are the earliest and latest Date values, so
	 * comparing them with the current time always gives the same answer.
	 */
	private static final Date MIN_DATE = new Date(Long.MIN_VALUE);
	private static final Date MAX_DATE = new Date(Long.MAX_VALUE);
	private static final Date DEFAULT_EXPIRATION_TIME = MAX_DATE;
	private static final Date ALREADY_EXPIRED_EXPIRATION_TIME = MIN_DATE;

	public AccessToken(String token, Date expirationDate,
			IdentityType type, Date issueDate) {
		this.expires = expirationDate == null ? DEFAULT_EXPIRATION_TIME
				: expirationDate;
		this.token = token;
		this.type = type;
		this.issueDate = issueDate == null ? new Date(): issueDate;
	}

	public AccessToken(String token, IdentityType type) {
		this(token, null, type, null);
	}

	public IdentityType getType() {
		return type;
	}

	/**
	 * The check is strict: a token whose expiry equals the current millisecond is already invalid.
	 */
	public boolean isValid() {
		return expires.after(new Date());
	}

	public String getToken() {
		return token;
	}

	public Date getExpires() {
		return expires;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	/**
	 * Reads the keys that toCacheBundle writes. Any date read back as null falls back to the
	 * constructor defaults: never expires, issued now.
	 */
	public static AccessToken createFromCache(Bundle bundle) {

		return new AccessToken(
				TokenCachingOperator.getToken(bundle),
				TokenCachingOperator
						.getDate(bundle, "com.solnonia.login.Caching.ExpirationDate"),
				TokenCachingOperator.getType(bundle), TokenCachingOperator
						.getDate(bundle, "com.solnonia.login.Caching.IssueDate"));
	}

	public static AccessToken createEmptyToken() {
		return new AccessToken("", ALREADY_EXPIRED_EXPIRATION_TIME,
				IdentityType.NONE, new Date());
	}

	public Bundle toCacheBundle() {
		Bundle bundle = new Bundle();
		TokenCachingOperator.putToken(bundle, this.token);
		TokenCachingOperator.putDate(bundle, "com.solnonia.login.Caching.ExpirationDate",
				this.expires);
		TokenCachingOperator.putType(bundle, this.type);
		TokenCachingOperator.putDate(bundle, "com.solnonia.login.Caching.IssueDate",
				this.issueDate);
		return bundle;
	}
}
