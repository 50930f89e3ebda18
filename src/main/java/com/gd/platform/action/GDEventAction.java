/*
 * Event requests built on GDBaseActionV2, plus game events passed to AppsFlyer with a debug
 * record. The log and ad-start requests fill gameCode, platform, userId and machineId through the
 * application context held in mContext. gameEvent instead uses the context given to
 * setContextInit, which is null until that call.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.gd.core.GDBaseActionV2;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.constant.GDRequestCode;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报：平台事件日志 (502)、广告启动 (213)，以及游戏事件（AppsFlyer + debug记录）
 */
public class GDEventAction extends GDBaseActionV2 {

	/**
	 * 游戏事件发给AppsFlyer时用的Context（一般是游戏的Activity）
	 */
	private Context context;

	public GDEventAction(Context context) {
		super(context);
	}

	public void setContextInit(Context context) {
		this.context = context;
	}

	/**
	 * 事件日志 (502)：事件类型，游戏与设备信息，map不为null时以JSON放在data里
	 */
	public void handlerLogEvent(int type, Map<String, Object> map) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		// When no game info has been saved, gameCode and platform are left out.
		GDResInfo resInfo = GDLib.getInstance().getResInfo(mContext);
		if (resInfo != null) {
			params.put("gameCode", resInfo.getGameCode());
			params.put("platform", resInfo.getPlatform());
		}
		// The machine id is always sent, and it is created on the first request.
		params.put("machineId", GDInfo.getInstance().getMachineID(mContext));
		GDInfoUser user = GDLib.getInstance().getUserInfo(mContext);
		if (user != null) {
			params.put("userId", user.getUserid());
		}
		if (map != null) {
			params.put("data", GDUtil.toExtraJson(map));
		}
		sendRequest(GDRequestCode.GD_EVENT_LOG, params);
	}

	/**
	 * 广告启动 (213)
	 */
	public void advStartEvent(Activity activity, String gameCode, String platform) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", gameCode);
		params.put("platform", platform);
		// GDInfo switches to the application context itself, so the activity only serves to reach
		// the preferences.
		params.put("machineId", GDInfo.getInstance().getMachineID(activity));
		sendRequest(GDRequestCode.GD_ADV_START, params);
	}

	/**
	 * 游戏事件：交给AppsFlyer，并记一条appsflyer的debug记录
	 */
	public void gameEvent(String event, Map<String, Object> map) {
		AppsFlyerLib.getInstance().trackEvent(context, event, map);
		GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(context);
		// For event tutorial_complete this records "{event:tutorial_complete, params:<json of
		// map>}".
		debugSharedPreferences.addSelectedMethod(GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN,
				"{event:" + event + ", params:" + GDUtil.toExtraJson(map) + "}");
	}
}
