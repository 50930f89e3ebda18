/*
 * Links a game's ad configuration to the AppsFlyer, AdMob and Facebook SDKs, then forwards login
 * and purchase events to them. adInit must run first. It loads a config class by name from the
 * com.gd.ad.config package through reflection, calls that class's getGDADConfig, and falls back to
 * an empty GDADConfig if it gets nothing. It then starts AppsFlyer and reports an AdMob conversion
 * only when their keys are non-null, and sets up Facebook. The shared singleton keeps the Activity
 * and config for those init steps. Each event method sends its event to AppsFlyer, writes a record
 * through GDDebugSharedPreferences, and logs to Facebook only when that SDK is initialised. The
 * lifecycle hooks are empty.
 */
package com.gd.adUtils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class GDEventUtil {
    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static GDEventUtil sGDEventUtil;
    private static final String REGISTRATION = "registration";
    /**
     * Set by adInit and read by initAppsFlyer and initAdMob for their contexts; it is null until
     * adInit runs.
     */
    private Activity mActivity;
    private boolean isChartboost = false;
    /**
     * Null until adInit runs. If the lookup fails on a later adInit call, the config from the
     * earlier call stays in place.
     */
    private GDADConfig adConfig;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private GDEventUtil() {

    }

    /**
     * 获取GDEventUtil实例
     *
     * @return 返回GDEventUtil实例
     */
    public static GDEventUtil getInstance() {
        if (sGDEventUtil == null) {
            sGDEventUtil = new GDEventUtil();
        }
        return sGDEventUtil;
    }


    /**
     * 广告初始化、透过反射取得设定值并初始化AppsFlyer、AdMob与Facebook
     *
     * @param activity          游戏当前的Activity实例
     * @param gdadConfigClassName 游戏编写者编写的类在com.gd.ad.config包中的类名
     * @return 返回获取到的数据值
     */
    public HashMap<String, String> adInit(Activity activity, String gdadConfigClassName) {
        mActivity = activity;
        String afDevKey = null;
        String admobConversionKey = null;
        try {
            // The named class needs a public no-arg constructor and a public getGDADConfig
            // returning a GDADConfig; for example, MyConfig loads com.gd.ad.config.MyConfig.
            Class<?> clazz = Class.forName("com.gd.ad.config." + gdadConfigClassName);
            Object adConfigObj = clazz.newInstance();
            Method method = adConfigObj.getClass().getMethod("getGDADConfig");
            method.setAccessible(true);
            adConfig = (GDADConfig) method.invoke(adConfigObj);
        } catch (Exception e) {
            // A failure to find the class, construct it, call the method or cast the result is
            // only printed, and init goes on.
            e.printStackTrace();
        }
        // 若无设定adConfig 使用默认空的配置
        if (adConfig == null) {
            // Covers both a failed lookup and a getGDADConfig that returned null; all keys are
            // then null, so neither AppsFlyer nor AdMob starts.
            adConfig = new GDADConfig();
        }
        afDevKey = initAppsFlyer();
        admobConversionKey = initAdMob();
        // Holds an entry only for each service that started; if neither key was set, the map is
        // empty.
        HashMap<String, String> map = new HashMap<>();
        if (afDevKey != null) {
            map.put("appsflyerKey", afDevKey);
        }
        if (admobConversionKey != null) {
            map.put("admobConversionKey", admobConversionKey);
        }
        // Facebook is set up whatever the config holds, and the guard stops a repeated adInit from
        // initialising it twice.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        }
        // Debug mode and app-event logging are switched on every time adInit runs.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        return map;
    }

    /**
     * appsflyer广告初始化，
     *
     * @return 返回获取到的数据值
     */
    private String initAppsFlyer() {
        // A non-null key, even an empty one, starts tracking on the Application. Both branches
        // record the init step in the debug preferences: with the key on success, or with an error
        // message otherwise.
        if (adConfig.getAppsflyerDevKey() != null) {
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), adConfig.getAppsflyerDevKey());
            GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(mActivity);
            debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{key:" + adConfig.getAppsflyerDevKey() + ", event:init}");
            return adConfig.getAppsflyerDevKey();
        } else {
            GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(mActivity);
            debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{媒体数据出错！！请联系我方技术}");
        }
        return null;
    }


    /**
     * AdMob 数据获取
     *
     * @return 返回获取到的数据值
     */
    private String initAdMob() {
        if (adConfig.getAdmobConversionKey() != null) {
            // Reports one conversion during init, using the label, value and repeat flag from the
            // config.
            AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(), adConfig.getAdmobConversionKey(), adConfig.getAdmobLabel(), adConfig.getAdmobValue(), adConfig.isAdmobIsRepateable());
            return adConfig.getAdmobConversionKey();
        }
        return null;
    }

    /**
     * 数据统计登陆
     *
     * @param context 上下文
     */
    public void adLoginEvent(Context context) {
        // Sends af_login with no event values attached.
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
        GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(context);
        debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, null);
        // Facebook gets a Login event only when its SDK is initialised, which adInit does.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logEvent("Login");
        }
    }

    /**
     * 数据统计充值
     *
     * @param context 上下文
     * @param amount  充值金额
     */
    public void adPurchaseEvent(Context context, int amount) {
        Map<String, Object> afEventValues = new HashMap<>();
        // The revenue is the raw int amount: a purchase of 300 is sent as af_revenue 300. The
        // currency code is set to TWD before each event is tracked.
        afEventValues.put("af_revenue", amount);
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", afEventValues);
        GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(context);
        // The debug record carries the amount; for 300 it is {epoint:300}.
        debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{epoint:" + amount + "}");
        if (FacebookSdk.isInitialized()) {
            // The same amount goes to Facebook as a purchase in TWD; 300 becomes BigDecimal 300
            // TWD.
            AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("TWD"));
        }
    }

    /**
     * 数据统计第三方充值
     *
     * @param context 上下文
     * @param amount  充值金额
     */
    public void adWebPayEvent(Context context, int amount) {
        // Tracked exactly like adPurchaseEvent, as af_purchase in TWD; only the debug record
        // differs, tagged thirdPurchase.
        Map<String, Object> afEventValues = new HashMap<>();
        afEventValues.put("af_revenue", amount);
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", afEventValues);
        GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(context);
        debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{event:thirdPurchase, epoint:" + amount + "}");
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("TWD"));
        }
    }


    /**
     * 在Activity的onStart中调用
     *
     * @param aty 游戏当前的Activity实例
     */
    public void onAdStart(Activity aty) {
    }

    /**
     * 在Activity的onResume中调用
     *
     * @param aty 游戏当前的Activity实例
     */
    public void onAdResume(Activity aty) {
    }

    /**
     * 在Activity的onPause中调用
     *
     * @param aty 游戏当前的Activity实例
     */
    public void onAdPause(Activity aty) {
    }

    /**
     * 在Activity的onStop中调用
     *
     * @param aty 游戏当前的Activity实例
     */
    public void onAdStop(Activity aty) {
    }

    /**
     * 在Activity的onDestroy中调用
     *
     * @param aty 游戏当前的Activity实例
     */
    public void onAdDestory(Activity aty) {
    }

    /**
     * 在Activity的onBackPressed中调用
     *
     * @return BackPress 虚拟键盘返回键 是否拦截|返回上一個View
     */
    public boolean onAdBackPressed() {
        // Returns false, so this class never consumes the back press.
        return false;
    }


    /**
     * Returns null instead of throwing if the settings lookup fails.
     */
    private String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

}
