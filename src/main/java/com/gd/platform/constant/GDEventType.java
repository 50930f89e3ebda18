/*
 * Defines the int codes that identify SDK events: game start, the login variants, account
 * recovery, phone, email, Facebook and Line binding, the payment and order steps, server choice,
 * sharing and role actions. It also defines a set of string event names. The int codes are public
 * static but not final, so they are not compile-time constants. They can't serve as switch case
 * labels, and an assignment to one changes it for every reader in the process.
 */
package com.gd.platform.constant;

public class GDEventType {

	/**
	 * Zero sits below every named code; the named codes run 1 to 34, with 24 and 25 unused.
	 */
	public static int GD_EVENT_TYPE = 0;
	public static int GD_EVENT_TYPE_START = 1;	//启动游戏事件
	public static int GD_EVENT_TYPE_GUEST_LOGIN = 2;	//游客登录
	public static int GD_EVENT_TYPE_FB_LOGIN = 3;	//facebook登录
	public static int GD_EVENT_TYPE_ACCOUNT_LOGIN = 4;	//账号登录
	public static int GD_EVENT_TYPE_NULL_LOGIN = 5;	//无用户登录
	public static int GD_EVENT_TYPE_ACCOUNT_FIND = 6;	//找回账号
	public static int GD_EVENT_TYPE_GUEST_FIND = 7;	//游客找回账号
	public static int GD_EVENT_TYPE_ACCOUNT_BIND = 8;	//账号绑定
	public static int GD_EVENT_TYPE_PHONE_BIND = 9;	//手机绑定
	public static int GD_EVENT_TYPE_EMAIL_BIND = 10;	//邮箱绑定
	public static int GD_EVENT_TYPE_OPEN_PAY = 11;		//打开支付界面
	public static int GD_EVENT_TYPE_PURCHASE_ITEM = 12;	//选中商品
	public static int GD_EVENT_TYPE_OPEN_QUERY_ORDER = 13;	//打开查询订单界面
	public static int GD_EVENT_TYPE_PURCHASE_SUCCESS = 14;	//购买商品成功
	public static int GD_EVENT_TYPE_OPEN_CS = 15;		//打开客服界面
	public static int GD_EVENT_TYPE_GUEST_BIND = 16;		//游客变成正式用户，绑定成功
	public static int GD_EVENT_TYPE_SWITCH_SERVER = 17;	//切换服务器
	public static int GD_EVENT_TYPE_FB_SHARE = 18;		//facebook分享
	public static int GD_EVENT_TYPE_FB_INVITE = 19;		//facebook邀请
	public static int GD_EVENT_TYPE_CREATE_ROLE = 20;	//创建角色成功
	public static int GD_EVENT_TYPE_LOGOUT = 21;		//注销
	public static int GD_EVENT_TYPE_START_GAME = 22;	//开始游戏
	public static int GD_EVENT_TYPE_SELECT_ROLE = 23;	//选中角色
	public static int GD_EVENT_TYPE_FACEBOOK_BIND = 26;	//facebook绑定
	
	/**
	 * Codes 27 to 29, and 30 to 32 below, use the EVEVT spelling, so code that refers to them must
	 * use these exact names.
	 */
	public static int GD_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS = 27;	//获取商品成功
	public static int GD_EVEVT_TYPE_GET_GD_ORDER_SUCCESS = 28;	//获取广州订单号
	public static int GD_EVEVT_TYPE_GD_CONSUME_SUCCESS = 29;	//消费成功
	
	public static int GD_EVEVT_TYPE_CHECK_SERVER = 30;		//选区
	public static int GD_EVEVT_TYPE_APPSFLYER_CONFIG = 31;	
	public static int GD_EVEVT_TYPE_APPSFLYER_START = 32;		//上报appsflyer
	
	public static int GD_EVENT_TYPE_LINE_BIND = 33;    //line绑定
	public static int GD_EVENT_TYPE_LINE_LOGIN = 34;  //line登录

	/**
	 * Unlike the int codes above, these strings are final and so are compile-time constants; they
	 * name events as text rather than as numbers.
	 */
	public static final String GD_EVENT_LEVEL_ACHIEVED = "af_level_achieved";
	public static final String GD_EVENT_TUTORIAL_COMPLETION = "af_tutorial_completion";
	public static final String GD_EVENT_ACTIVE_DAY = "active_days";
	public static final String GD_EVENT_VIP_LEVEL = "vip_level";
	public static final String GD_EVENT_ENTER_PAYMENT = "enter_payment";
	public static final String GD_EVENT_CREATE_ROLE = "create_role";
	public static final String GD_EVENT_PARAM_KEY = "af_key";
}
