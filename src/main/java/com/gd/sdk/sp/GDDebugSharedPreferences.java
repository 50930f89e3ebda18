/*
 * Keeps a debug switch and a log of recorded SDK events in a private SharedPreferences file. Both
 * public add methods wrap one message in a timestamped child entry and pass it to addMethod.
 * addMethod reads the whole stored map, merges the entry under its method key, and writes the
 * whole map back as JSON through putDebugList. Each key holds a parent record whose children are
 * themselves a JSON string, newest first, so every add costs a full parse and rewrite of the
 * stored text.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDDebugSharedPreferences {

	private String FILE_NAME = "gd_debug_sp";
	private String SDK_DEBUG = "sdk_debug";
	private String GD_DEBUG_LIST = "sdk_debug_list";
	private SharedPreferences mSharedPreferences;
	/**
	 * Shared by putDebugList and setSDKDebug; each commit is synchronous.
	 */
	private SharedPreferences.Editor editor;

	public static String GD_INIT = "valvivikStart";
	public static String GD_LOGIN = "valvivikLogin";
	public static String GD_SINGLE_PAY = "valvivikSinglePay";
	public static String GD_NEW_ROLE = "valvivikNewRoleName";
	public static String GD_SELECT_ROLE = "valvivikSaveRoleName";
	public static String GD_CHECK_SERVER = "valvivikCheckServer";

	public static String GD_APPSFLYER = "appsflyer";
	public static String GD_INIT_EXPLAIN = "初始化";
	public static String GD_LOGIN_EXPLAIN = "登陆";
	public static String GD_SINGLE_PAY_EXPLAIN = "单品项购买";
	public static String GD_NEW_ROLE_EXPLAIN = "创建角色";
	public static String GD_SELECT_ROLE_EXPLAIN = "选择角色";
	public static String GD_CHECK_SERVER_EXPLAIN = "检验伺服器";

	public static String GD_AF_INIT = "afInit";
	public static String GD_AF_LOGIN = "afLogin";
	public static String GD_AF_PURASE = "afPurase";

	public static String GD_APPSFLYER_EXPLAIN = "appsflyer媒体埋点事件";
	public static String GD_AF_INIT_EXPLAIN = "appsflyer媒体初始化";
	public static String GD_AF_LOGIN_EXPLAIN = "appsflyer媒体登陆";
	public static String GD_AF_PURASE_EXPLAIN = "appsflyer媒体支付";

	public GDDebugSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	/*****
	 * 添加固定必须debug数据
	 *
	 * @param method
	 *            数据key值
	 * @param explain
	 *            解释
	 * @param info
	 *            数据内容
	 *****/
	public void addRequiredMethod(String method, String explain, String info) {
		// A null message is stored as the text "null", so the child entry has content to show.
		if (info == null) {
			info = "null";
		}
		long startTime = System.currentTimeMillis();
		// The child is keyed by the current time in milliseconds, as a decimal string.
		GDDebugChild debugChild = new GDDebugChild(startTime + "", info);
		List<GDDebugChild> debugChildList = new ArrayList<GDDebugChild>();
		debugChildList.add(debugChild);
		// The true flag is the only difference from addSelectedMethod, which passes false.
		GDDebugParent debugParent = new GDDebugParent(method, explain, true, JSON.toJSONString(debugChildList));
		addMethod(debugParent);
	}

	/*****
	 * 添加动态非必须debug数据
	 *
	 * @param method
	 *            数据key值
	 * @param explain
	 *            解释
	 * @param info
	 *            数据内容
	 *****/
	public void addSelectedMethod(String method, String explain, String info) {
		if (info == null) {
			info = "null";
		}
		long startTime = System.currentTimeMillis();
		GDDebugChild debugChild = new GDDebugChild(startTime + "", info);
		List<GDDebugChild> debugChildList = new ArrayList<GDDebugChild>();
		debugChildList.add(debugChild);
		GDDebugParent debugParent = new GDDebugParent(method, explain, false, JSON.toJSONString(debugChildList));
		addMethod(debugParent);
	}

	// 获取debug列表
	public Map<String, Object> getDebugList() {
		// The whole map is kept as one JSON string under a single key; its values are read back as
		// parsed JSON, which addMethod casts and converts to GDDebugParent.
		JSONObject jsonObject = JSON.parseObject(mSharedPreferences.getString(GD_DEBUG_LIST, ""));
		return JSONObject.toJavaObject(jsonObject, Map.class);
	}

	// 保存debug列表
	private void putDebugList(Map<String, Object> debugMap) {
		// The true argument asks fastjson for indented output.
		String json = JSON.toJSONString(debugMap, true);
		editor.putString(GD_DEBUG_LIST, json);
		editor.commit();
	}

	// 添加method内容
	private void addMethod(GDDebugParent debugParent) {
		if (debugParent == null || debugParent.getDebugChildren() == null) {
			return;
		}
		Map<String, Object> debugMap = getDebugList();
		if (debugMap == null) {
			debugMap = new HashMap<String, Object>();
		}
		// Looks up any record already stored under the same method key.
		GDDebugParent savedDebugParent = JSONObject.toJavaObject(
				(JSON) debugMap.get(debugParent.getMethod()), GDDebugParent.class);
		if (savedDebugParent != null
				&& savedDebugParent.getDebugChildren() != null) {
			List<GDDebugChild> debugChildList = JSON.parseArray(
					savedDebugParent.getDebugChildren(), GDDebugChild.class);
			// Lists longer than five are cut to their first four before the newest entry goes in
			// front, so six stored entries become five, while five grow to six.
			if (debugChildList.size() > 5) {
				debugChildList = debugChildList.subList(0, 4);
			}
			List<GDDebugChild> debugChildAddList = JSON.parseArray(
					debugParent.getDebugChildren(), GDDebugChild.class);
			// Only the first child is taken, since both add methods build a list of exactly one.
			GDDebugChild addDebugChild = debugChildAddList.get(0);
			// 添加最新的内容
			debugChildList.add(0, addDebugChild);
			String json = JSON.toJSONString(debugChildList);
			savedDebugParent.setDebugChildren(json);
			// The saved record keeps its stored explain text and flag; only its children change.
			debugMap.put(savedDebugParent.getMethod(), savedDebugParent);
		} else {
			// On the first event for this key, the new record is stored as it is.
			debugMap.put(debugParent.getMethod(), debugParent);
		}
		putDebugList(debugMap);
	}

	public void setSDKDebug(boolean isDebug) {
		editor.putBoolean(SDK_DEBUG, isDebug);
		editor.commit();
	}

	public boolean isSDKDebug() {
		return mSharedPreferences.getBoolean(SDK_DEBUG, false);
	}
}
