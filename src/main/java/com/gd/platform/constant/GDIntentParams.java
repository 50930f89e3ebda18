package com.gd.platform.constant;

/**
	项目中有关Intent传递的参数的常量类
 */
public class GDIntentParams {

	/**  找回账号，绑定短信部分，1表示找回账号，2表示绑定账号*/
	public static final String GD_BINDING_TYPE = "type";
	/** 找回账号，绑定短信部分，用户名称*/
	public static final String GD_BINDING_SHOWID = "showid";
	/** 找回账号，绑定短信部分，随机生成的密码*/
	public static final String GD_BINDING_RANDPWD = "randPwd";
	
	/** 跳转到游戏的参数*/
	public static final String GD_FROM_LOAD = "loadUrl";
	/** 服务器的编号*/
	public static final String GD_SERVER_CODE = "serverCode";
	/** 系统信息的Intent请求*/
	public static final String GD_SYSTEM_MESSAGE_DATA = "data";
	/** 礼包码页面的Intent请求*/
	public static final String GD_GAME_GIFT_DATA = "data";
	/** 通用的绑定后亲求*/ 
	public static final String GD_INTENT_BINGD_NAME = "name";
	
}
