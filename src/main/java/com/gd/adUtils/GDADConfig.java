/*
 * Holds the ad and attribution settings a game supplies: an AppsFlyer dev key, an AdMob conversion
 * id with its label, value and repeat flag, and a Chartboost key and signature. Every setter
 * returns this, so calls can be chained while the config is built. Fields that are never set stay
 * null. GDEventUtil checks the AppsFlyer key and the AdMob id for null to decide whether to start
 * each service, and forwards the AdMob label, value and flag unchanged.
 */
package com.gd.adUtils;

/**
 * 游戏编写者在本类中设置广告相关配置
 */
public class GDADConfig {

	/**
	 * appsflyer广告环节的key
	 */
	private String appsflyerDevKey;

	/**
	 * admob广告推送一环
	 */
	private String admobConversionKey;
	/**
	 * admob广告推送 lable 编号
	 */
	private String admobLabel;
	/**
	 * admob广告推送 value 值
	 */
	private String admobValue;
	/**
	 * admob 是否循环推送广告
	 */
	private boolean admobIsRepateable;

	/**
	 * Chartboost 广告key
	 */
	private String chartboostAppKey;

	/**
	 * Chartboost 广告signature
	 */
	private String chartboostAppSignature;

	public String getAppsflyerDevKey() {
		return appsflyerDevKey;
	}

	public GDADConfig setAppsflyerDevKey(String appsflyerDevKey) {
		this.appsflyerDevKey = appsflyerDevKey;
		return this;
	}


	public String getAdmobConversionKey() {
		return admobConversionKey;
	}

	/**
	 * admob推广设置，非循环
	 */
	public GDADConfig setAdmobConversionKey(String admobConversionKey,String admobLabel, String admobValue) {
		// The three-argument form leaves admobIsRepateable as it was, so on a fresh config the
		// conversion is reported as non-repeatable (false).
		this.admobConversionKey = admobConversionKey;
		this.admobLabel=admobLabel;
		this.admobValue=admobValue;
		return this;
	}

	/**
	 * 完全配置壓入的AdmobKey
	 *
	 * @param admobConversionKey 序列码
	 * @param admobLabel 标签
	 * @param admobValue 金额/积分等精确值
	 * @param admobIsRepateable 是否循环推送
	 * @return 当前配置
     */
	public GDADConfig setAdmobConversionKey(String admobConversionKey,String admobLabel, String admobValue,boolean admobIsRepateable) {
		this.admobConversionKey = admobConversionKey;
		this.admobLabel=admobLabel;
		this.admobValue=admobValue;
		this.admobIsRepateable=admobIsRepateable;
		return this;
	}

	/**
	 * The key and the signature are set together as a pair; neither has a setter of its own.
	 */
	public GDADConfig setChartboostAppKey(String chartboostAppKey, String chartboostAppSignature) {
		this.chartboostAppKey = chartboostAppKey;
		this.chartboostAppSignature=chartboostAppSignature;
		return this;
	}

	public String getAdmobLabel() {
		return admobLabel;
	}

	public String getAdmobValue() {
		return admobValue;
	}

	public boolean isAdmobIsRepateable() {
		return admobIsRepateable;
	}

	public String getChartboostAppKey() {
		return chartboostAppKey;
	}

	public String getChartboostAppSignature() {
		return chartboostAppSignature;
	}

	@Override
	public String
	toString() {
		// Lists every field, including the keys; unset fields print as the text null.
		return "GDADConfig{" +
				"appsflyerDevKey='" + appsflyerDevKey + '\'' +
				", admobConversionKey='" + admobConversionKey + '\'' +
				", admobLabel='" + admobLabel + '\'' +
				", admobValue='" + admobValue + '\'' +
				", admobIsRepateable=" + admobIsRepateable +
				", chartboostAppKey='" + chartboostAppKey + '\'' +
				", chartboostAppSignature='" + chartboostAppSignature + '\'' +
				'}';
	}
}
