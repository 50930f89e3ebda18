/*
 * Each call builds a new GDADConfig, chaining three setters in turn: the AppsFlyer dev key, the
 * three-argument AdMob conversion setter, then the Chartboost app key.
 */
package com.gd.ad.config;

import com.gd.adUtils.GDADConfig;

public class RG extends GDADBase {
    @Override
    public GDADConfig getGDADConfig() {
        return new GDADConfig().setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY_1")
                .setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID","YOUR_ADMOB_CONVERSION_LABEL","0.01")
                .setChartboostAppKey("YOUR_CHARTBOOST_APP_ID","YOUR_CHARTBOOST_APP_SIGNATURE");
    }
}
