/*
 * Carries a request code and its reply map from GDBaseActionV2 to the activity; after a failed
 * request the map is empty. There are no setters.
 */
package com.gd.core;

import java.util.Map;

/**
 * 平台请求的回复：请求号和回复内容
 */
public class GData {
	private int requestType;
	private Map<String, Object> data;

	public GData(int requestType, Map<String, Object> data) {
		this.requestType = requestType;
		this.data = data;
	}

	public int getRequestType() {
		return requestType;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
