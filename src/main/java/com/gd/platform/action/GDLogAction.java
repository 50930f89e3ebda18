/*
 * Builds two log requests that share commonParams: the saved game code and platform, plus the
 * machine id. Both read through the context given to setContext, so that call must come first,
 * because getMachineID dereferences the context.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseActionV2;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.constant.GDRequestCode;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK日志：行为日志 (502) 与崩溃日志 (501)
 */
public class GDLogAction extends GDBaseActionV2 {

	private Context context;

	public GDLogAction(Context context) {
		super(context);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 行为日志 (502)，事件类型为通用的GD_EVENT_TYPE
	 */
	public void gdLogEvent() {
		Map<String, String> params = commonParams();
		// The type is fixed to GD_EVENT_TYPE and no data is attached, unlike GDEventAction's log.
		params.put("type", String.valueOf(GDEventType.GD_EVENT_TYPE));
		GDInfoUser user = GDLib.getInstance().getUserInfo(context);
		if (user != null) {
			params.put("userId", user.getUserid());
		}
		sendRequest(GDRequestCode.GD_EVENT_LOG, params);
	}

	/**
	 * 崩溃日志 (501)：所有日志内容以JSON数组放在logs里，一次发送
	 */
	public void sendCrashLog(List<String> crashLog) {
		Map<String, String> params = commonParams();
		// The whole list travels as one JSON string in a single request.
		params.put("logs", GDUtil.toExtraJson(crashLog));
		sendRequest(GDRequestCode.GD_ERR_LOG, params);
	}

	/**
	 * 游戏代码、平台（已保存游戏资源信息时）与机器码
	 */
	private Map<String, String> commonParams() {
		Map<String, String> params = new HashMap<String, String>();
		GDResInfo resInfo = GDLib.getInstance().getResInfo(context);
		if (resInfo != null) {
			params.put("gameCode", resInfo.getGameCode());
			params.put("platform", resInfo.getPlatform());
		}
		params.put("machineId", GDInfo.getInstance().getMachineID(context));
		return params;
	}
}
