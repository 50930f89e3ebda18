/*
 * Persists SDK settings as typed values in one private SharedPreferences file, with one getter and
 * setter pair per key. Each setter goes through the editor made in the constructor and commits at
 * once, so a read right after a set already sees the new value. Each getter supplies its own
 * default when the key was never written. These defaults differ by key, so callers can tell some
 * unset values apart from set ones.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDConfigSharedPreferences {

	private String FILE_NAME = "gd_config_sp";
	private SharedPreferences mSharedPreferences;
	/**
	 * One editor serves every setter of this instance; commit writes synchronously, and its
	 * boolean result is ignored.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * These key strings are the names stored on disk; changing one leaves earlier values under the
	 * old key, where the getters no longer find them.
	 */
	public static final String IS_LOGIN_FREE = "is_login_free";
	public static final String IS_SHOW_FB = "is_show_fb";
	public static final String IS_USE_OUR_SERVER_LIST = "isUseOurServerList";
	public static final String SDK_VERSION = "sdk_version";
	public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";
	public static final String LANGUAGE = "language";
	public static final String PARAMS = "params";
	public static final String NOTICE_URL = "noticeUrl";
	public static final String GPPAP_ENABLE = "gpPayEnable";
	public static final String LINE_ID = "lineId";
	public static final String GD_URL_TYPE = "gdUrlType";

	public GDConfigSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public boolean isLoginFree() {
		return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
	}

	public void setLoginFree(boolean isFree) {
		editor.putBoolean(IS_LOGIN_FREE, isFree);
		editor.commit();
	}

	public int getIsShowFb() {
		return mSharedPreferences.getInt(IS_SHOW_FB, 0);
	}

	public void setIsShowFb(int isShow) {
		editor.putInt(IS_SHOW_FB, isShow);
		editor.commit();
	}

	public boolean getIsUseOurServerList() {
		// An unset value reads as true here, while the login-free and trial flags default to
		// false.
		return mSharedPreferences.getBoolean(IS_USE_OUR_SERVER_LIST, true);
	}

	public void setIsUseOurServerList(boolean isUse) {
		editor.putBoolean(IS_USE_OUR_SERVER_LIST, isUse);
		editor.commit();
	}

	public int getSdkVersion() {
		// -1 marks a version that was never saved, since any stored int replaces it.
		return mSharedPreferences.getInt(SDK_VERSION, -1);
	}

	public void setSdkVersion(int sdkVersion) {
		editor.putInt(SDK_VERSION, sdkVersion);
		editor.commit();
	}

	public String getLanguage() {
		return mSharedPreferences.getString(LANGUAGE, null);
	}

	public void setLanguage(String language) {
		editor.putString(LANGUAGE, language);
		editor.commit();
	}

	/**
	 * After removal getLanguage falls back to null, the same as before any setLanguage call.
	 */
	public void removeLanguage() {
		editor.remove(LANGUAGE);
		editor.commit();
	}

	public boolean getIsShowTrialWarnning() {
		return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
	}

	public void setIsShowTrialWarnning(boolean isShow) {
		editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShow);
		editor.commit();
	}

	public String getPluginParams() {
		return mSharedPreferences.getString(PARAMS, null);
	}

	public void setPluginParams(String params) {
		editor.putString(PARAMS, params);
		editor.commit();
	}

	public String getNoticeUrl() {
		// An unset value reads as an empty string, not null, and getLineId does the same.
		return mSharedPreferences.getString(NOTICE_URL, "");
	}

	public void setNoticeUrl(String url) {
		editor.putString(NOTICE_URL, url);
		editor.commit();
	}

	public boolean getGPPayEnable() {
		return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
	}

	public void setGPPayEnable(boolean enable) {
		editor.putBoolean(GPPAP_ENABLE, enable);
		editor.commit();
	}

	public void setLineId(String id) {
		editor.putString(LINE_ID, id);
		editor.commit();
	}

	public String getLineId() {
		return mSharedPreferences.getString(LINE_ID, "");
	}

	public int getGDUrlType() {
		return mSharedPreferences.getInt(GD_URL_TYPE, 0);
	}

	public void setGDUrlType(int gdUrlType) {
		editor.putInt(GD_URL_TYPE, gdUrlType);
		editor.commit();
	}

}
