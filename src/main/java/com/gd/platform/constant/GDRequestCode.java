/*
 * Gives each kind of network request its own int code, mostly grouped by the hundreds digit. The
 * groups are 1xx for the login variants, 2xx for binding, recovery and passwords, and 3xx for
 * customer service and notices. They go on with 4xx for server, store, item and phone-area lists,
 * 5xx for error and event logs, 6xx for gift packs, 7xx for payment, and 8xx for the second
 * payment channel. Every field is a public static final int set from a literal, so each is a
 * compile-time constant that can be a switch case label. The compiler copies the value into every
 * class that uses it, so changing a number needs those classes rebuilt too.
 */
package com.gd.platform.constant;

/**
	网络请求码
 */
public class GDRequestCode {

	/** 试玩登陆*/
	public static final int GD_REQUEST_CODE_LOGIN_TRIAL = 101;
	/** 第三方登陆*/
	public static final int GD_REQUEST_CODE_LOGIN_THIRD = 102;
	/** 会员登陆*/
	public static final int GD_REQUEST_CODE_LOGIN_MEMBER = 103;
	/** 极速登陆*/
	public static final int GD_REQUEST_CODE_LOGIN_FREE = 104;
	/** 绑定短信得到验证码*/
	public static final int GD_BIND_SMS = 210;
	/** 绑定邮箱*/
	public static final int GD_REQUEST_CODE_LOGIN_BINDING_EMAIL = 201;
	/** 绑定手机*/
	public static final int GD_REQUEST_CODE_LOGIN_BINDING_PHONE = 203;
	/** 绑定Facebook*/
	public static final int GD_REQUEST_CODE_LOGIN_BINDING_FACEBOOK = 217;
	
	/** 绑定Line*/
    public static final int GD_REQUEST_CODE_LOGIN_BINDING_LINE = 218;
	/** 发送找回账号方式-邮箱*/
	public static final int GD_REQUEST_CODE_SEND_EMAIL = 212;
	/** 验证找回账号短信*/
	public static final int GD_VALID_SMS = 211;
	/** 获取获取生成的uid*/
	public static final int GD_REQUEST_CODE_CHECK_UID = 209;
	/** 发送找回账号方式-短信*/
	public static final int GD_FORGET_SMS = 202;
	/** 找回账号绑定邮箱*/
	public static final int GD_REQUEST_CODE_FIND_UID_BINDING_EMAIL = 205;
	/** 找回账号绑定手机*/
	public static final int GD_REQUEST_CODE_FIND_UID_BINDING_MOBILE = 204;
	/** 忘记密码*/
	public static final int GD_REQUEST_CODE_FORGET_PASSWORD = 207;
	/** 重置密码*/
	public static final int GD_REQUEST_CODE_GD_RESET_PASSWORD = 208;
	/** 找回账号验证绑定邮箱是否可用*/
	public static final int GD_REQUEST_CODE_VALID_EMAIL = 213;
	/** 刷新公告*/
	public static final int GD_REQUEST_CODE_REFRESH_MSG = 3031;
	/** 获得问题列表*/
	public static final int GD_REQUEST_CODE_GET_QUESTION_LIST = 302;
	/** 提交客服评价分数*/
	public static final int GD_REQUEST_CODE_CS_SCORE = 304;
	/** 分类中的问题列表*/
	public static final int GD_REQUEST_CODE_GET_QA_LIST = 303;
	/** 提交问题*/
	public static final int GD_REQUEST_CODE_SEND_QUESTION = 305;
	/**保存预评价*/
	public static final int GD_REQUEST_CODE_SAVE = 306;
	/** 提交预约*/	
	public static final int GD_REQUEST_CODE_SAVE_SERVER = 411;
	/** 得到全部的服务器列表*/
	public static final int GD_REQUEST_CODE_GET_SERVICE_LIST = 403;
	/** 获得申请预约的服务器列表*/
	public static final int GD_REQUEST_CODE_APPOIT_SERVER = 402;
	/** 检测服务器*/
	public static final int GD_REQUEST_CODE_CHECK_SERVER = 404;
	/** 提交广州支付*/
	public static final int GD_REQUEST_CODE_GD_PAY = 704;
	/** 广州支付Miss*/
	public static final int GD_REQUEST_CODE_GD_PAY_MISS = 706;
	/** 物品列表*/
	public static final int GD_REQUEST_CODE_GD_PAY_GET_ITEM_LIST = 405;
	/** 广州支付重试*/
	public static final int GD_REQUEST_CODE_GD_PAY_RETRY = 705;
	/** 撤单*/
	public static final int GD_REQUEST_CODE_GD_PAY_CANCEL = 708;
	/** 得到谷歌物品列表*/
	public static final int GD_REQUEST_CODE_GD_PAY_GET_GP_ITEM_LIST = 406;
	/** 消耗全部*/
	public static final int GD_REQUEST_CODE_GD_PAY_CONSUME_ALL = 707;
	/** 获得广州订单号*/
	public static final int GD_REQUEST_CODE_GD_GET_ORDER = 703;
	/** 获取可用商店列表*/
	public static final int GD_REQUEST_CODE_GET_STORES = 407;
	/** 系统信息以及更新*/
	public static final int GD_REQUEST_CODE_SYSTEM_MESSAGE = 408;
	/** 获得电话的号段和运营商*/
	public static final int GD_REQUEST_CODE_GET_PHONE_AREA = 409;
	/**问题分类列表 */
	public static final int GD_REQUESTION_CODE_GET_QUESTION_TYPE_LIST = 410;
	/** 游戏礼包*/
	public static final int GD_REQUEST_CODE_GAME_GIFT_LIST = 601;
	/**
	 * Second code of the 6xx gift block, after the list request 601; it has no label of its own.
	 */
	public static final int GD_REQUEST_CODE_GET_GAME_GIFT= 602;
	
	/** 广告*/
	public static final int GD_ADV_START = 213;
	/** 错误日志*/
	public static final int GD_ERR_LOG = 501;
	/** 事件日志*/
	public static final int GD_EVENT_LOG = 502;

	
	/** 同桃子游支付*/
	public static final int GD_REQUEST_CODE_GD_TTZ_PAY = 802;
	/** 同桃子游支付Miss*/
	public static final int GD_REQUEST_CODE_GD_TTZ_PAY4MISS = 803;
	/** 得到桃子游订单号*/
	public static final int GD_REQUEST_CODE_GD_TTZ_ORDER = 801;
}
