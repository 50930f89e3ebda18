/*
 * A lazily created singleton. On the first request the machine id is a random UUID written with
 * commit into private SharedPreferences, and it is read back on later requests. getMachineID is
 * synchronized on the instance, so two concurrent first calls still store one id. init keeps the
 * application context and creates the id early.
 */
package com.gd.gdinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备信息：机器码在第一次取用时生成，之后一直不变（同一次安装内）
 */
public class GDInfo {
	private static final String SP_NAME = "gd_info";
	private static final String KEY_MACHINE_ID = "machine_id";
	private static GDInfo instance;
	private Context mContext;

	private GDInfo() {
	}

	public static synchronized GDInfo getInstance() {
		if (instance == null) {
			instance = new GDInfo();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		getMachineID(mContext);
	}

	public synchronized String getMachineID(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String machineId = sp.getString(KEY_MACHINE_ID, null);
		if (machineId == null) {
			machineId = UUID.randomUUID().toString();
			sp.edit().putString(KEY_MACHINE_ID, machineId).commit();
		}
		return machineId;
	}
}
