/*
 * Keeps the Context passed at construction so that subclasses can use it as mContext.
 */
package com.gd.core;

import android.content.Context;

/**
 * 旧版业务基类，ViewUtilV2.initAction 用 (Context) 构造函数建立它的子类
 */
public class GBaseAction {
	protected Context mContext;

	public GBaseAction(Context context) {
		this.mContext = context;
	}
}
