/*
 * Carries the outcome of fetching app requests: a result code, a message, the Facebook user id,
 * and the set of FromBean senders. Getters and setters expose each value as stored.
 */
package com.gd.sdk.invite;

import com.gd.sdk.dto.DataBean;

import java.util.Set;

public class GDFaceBookGetAppRequestsResult {

	private int code;
	private String message;
	private String fbUserId;
	private Set<DataBean.FromBean> fromBeanSet;

	public GDFaceBookGetAppRequestsResult() {
	}

	/**
	 * The given set is stored by reference, so later changes to it by the caller show through
	 * getFromBeanSet.
	 */
	public GDFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
		this.code = code;
		this.message = message;
		this.fbUserId = fbUserId;
		this.fromBeanSet = fromBeanSet;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFbUserId() {
		return fbUserId;
	}

	public void setFbUserId(String fbUserId) {
		this.fbUserId = fbUserId;
	}

	public Set<DataBean.FromBean> getFromBeanSet() {
		return fromBeanSet;
	}

	public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
		this.fromBeanSet = fromBeanSet;
	}
}
