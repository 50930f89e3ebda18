/*
 * Each sendRequest starts a new thread that form-encodes the parameters, POSTs them to
 * <ServerUrl>/gd/<request code>, and turns the JSON reply into a map. The result is then posted to
 * the main looper, where the activity set at that moment gets requestSuccess or requestFail.
 * Subclasses only build the parameter map and choose the request code. Because the activity is
 * read at delivery time, a setActivity call made after sending still decides who receives the
 * reply.
 */
package com.gd.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gd.platform.view.GDBaseActivity;
import com.gd.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 平台请求基类：请求发到 meta-data com.gd.sdk.ServerUrl 指定的服务器的 /gd/<请求号>，
 * 在子线程里发送，回复在主线程交给 setActivity 连上的页面。
 */
public class GDBaseActionV2 {
	/**
	 * Read from the application meta-data on every post, so a change there applies to the next
	 * request.
	 */
	public static final String SERVER_URL_KEY = "com.gd.sdk.ServerUrl";
	/**
	 * Used, in milliseconds, for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 应用的 Context
	 */
	protected Context mContext;
	private GDBaseActivity mActivity;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whatever thread built the
	 * action.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public GDBaseActionV2(Context context) {
		this.mContext = context.getApplicationContext();
	}

	/**
	 * Replies go to this activity; without one they are dropped.
	 */
	public void setActivity(GDBaseActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * POSTs the parameters form-encoded (UTF-8) off the main thread. A JSON reply reaches
	 * requestSuccess, an I/O error or a reply that is not JSON reaches requestFail with an empty map.
	 */
	protected void sendRequest(final int requestType, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GData data;
				boolean success;
				try {
					// The catch also covers missing meta-data and HTTP error statuses, since
					// getInputStream throws for those.
					data = new GData(requestType, toMap(new JSONObject(post(requestType, params))));
					success = true;
				} catch (Exception e) {
					LogUtil.e("request " + requestType + " failed: " + e, e);
					data = new GData(requestType, new HashMap<String, Object>());
					success = false;
				}
				deliver(data, success);
			}
		}).start();
	}

	private void deliver(final GData data, final boolean success) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// mActivity is read once, on the main thread; a null activity drops the reply.
				GDBaseActivity activity = mActivity;
				if (activity == null) {
					return;
				}
				if (success) {
					activity.requestSuccess(data);
				} else {
					activity.requestFail(data);
				}
			}
		});
	}

	private String post(int requestType, Map<String, String> params) throws Exception {
		Bundle metaData = mContext.getApplicationContext().getApplicationInfo().metaData;
		// A missing bundle and a missing key both end in IllegalStateException, which becomes
		// requestFail.
		String server = metaData == null ? null : metaData.getString(SERVER_URL_KEY);
		if (server == null) {
			throw new IllegalStateException("no meta-data " + SERVER_URL_KEY);
		}
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Example: {a=1, b="x y"} gives "a=1&b=x+y" (URLEncoder writes spaces as +). Pair
				// order follows the map's iteration, and a null value gives "key=".
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		// Bytes are counted in UTF-8 rather than chars, because the fixed streaming length must
		// equal what is written.
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(server + "/gd/" + requestType).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * JSON ints stay Integer, strings String, booleans Boolean; an array of strings becomes
	 * String[]; any other value is kept as org.json gives it.
	 */
	private static Map<String, Object> toMap(JSONObject json) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			// Only arrays are converted; nested objects stay JSONObject.
			if (value instanceof JSONArray) {
				value = toStringArray((JSONArray) value);
			}
			map.put(key, value);
		}
		return map;
	}

	private static Object toStringArray(JSONArray array) throws Exception {
		String[] strings = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			// ["a","b"] becomes String[]{"a","b"}, ["a",1] is returned as the original JSONArray,
			// and [] becomes an empty String[].
			if (!(array.get(i) instanceof String)) {
				return array;
			}
			strings[i] = array.getString(i);
		}
		return strings;
	}
}
