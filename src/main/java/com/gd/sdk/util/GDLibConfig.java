package com.gd.sdk.util;

import android.os.Environment;

/**
 * SDK 公共配置
 */
public class GDLibConfig {
	/**
	 * SDK 在外部存储的目录，缓存库放在 GAME_FILE_PATH + 包名 下
	 */
	public static final String GAME_FILE_PATH = Environment.getExternalStorageDirectory() + "/valvivik/";
}
