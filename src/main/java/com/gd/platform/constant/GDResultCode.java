/*
 * Names the result codes that network responses carry back, which response handlers compare
 * against. Most constants are named after their own number, so a code's meaning lives only in the
 * comment above it. Being final ints set from literals, they can be switch case labels.
 */
package com.gd.platform.constant;

/**
	主要写网络请求返回的码，在网络请求Handler中有用到
 */
public class GDResultCode {

	/**
	 * This code and 2008 below have no description, so only their numbers identify them.
	 */
	public static final int GD_RESULT_CODE_2009 = 2009;
	/** 绑定成功*/
	public static final int GD_RESULT_CODE_5001 = 5001;
	/** 邮箱为号*/
	public static final int GD_RESULT_CODE_LOGIN_BINDING_EMAIL = 201;
	/** 手机已存在*/
	public static final int GD_RESULT_CODE_LOGIN_BINDING_PHONE = 203;
	public static final int GD_RESULT_CODE_2008 = 2008;
	/** 账号不存在*/
	public static final int GD_RESULT_CODE_2001 = 2001;
	/** 账号包含非法字符*/
	public static final int GD_RESULT_CODE_2003 = 2003;
	/** 账号已绑定了手机或者邮箱*/
	public static final int GD_RESULT_CODE_2004 = 2004;
	/** 账号没有绑定手机或者邮箱*/
	public static final int GD_RESULT_CODE_2005 = 2005;
	/** 绑定的账号被封，请到找回账号面板绑定*/
	public static final int GD_RESULT_CODE_2006 = 2006;
	/** 请先绑定手机或者邮箱*/
	public static final int GD_RESULT_CODE_2011 = 2011;
	/** 邮箱已存在*/
	public static final int GD_RESULT_CODE_2012 = 2012;
	/** 号段不允许*/
	public static final int GD_RESULT_CODE_2014 = 2014;
	/** UID长度非法*/
	public static final int GD_RESULT_CODE_2016 = 2016;
	/** 角色id不存在*/
	public static final int GD_RESULT_CODE_2017 = 2017;
	/** 邮箱未激活*/
	public static final int GD_RESULT_CODE_2013 = 2013;
	/** 提交广州支付，钱不对*/
	public static final int GD_RESULT_CODE_2019 = 2019;
	/** 支付订单Miss不存在*/
	public static final int GD_RESULT_CODE_3501 = 3501;
	/** 请勿重复提交*/
	public static final int GD_RESULT_CODE_3502 = 3502;
	/** 调用第三方接口失败，请联系客服核对*/
	public static final int GD_RESULT_CODE_2015 = 2015;
	/** 谷歌验证未通过*/
	public static final int GD_RESULT_CODE_3504 = 3504;
	/** 订单已处理完成（包含谷歌已重复提交）*/
	public static final int GD_RESULT_CODE_3505 = 3505;
	/** 订单未完成，请重试*/
	public static final int GD_RESULT_CODE_3507 = 3507;
	/** 钱包不足*/
	public static final int GD_RESULT_CODE_3007 = 3007;
	/** 更新中*/
	public static final int GD_RESULT_CODE_1001 = 1001;
	/** 未更新*/
	public static final int GD_RESULT_CODE_1000 = 1000;
	/** 服务器人满了，请重新选择*/
	public static final int GD_RESULT_CODE_404 = 404;

	/**
	 * 1008 and 9999 also have no description, so only their numbers identify them.
	 */
	public static final int GD_RESULT_CODE_1008 = 1008;

	public static final int GD_RESULT_CODE_9999 = 9999;

}
