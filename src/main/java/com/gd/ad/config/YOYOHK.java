/*
 * Each call builds a new GDADConfig, chaining the AppsFlyer dev key and then the Chartboost app
 * key setter.
 */
package com.gd.ad.config;

import com.gd.adUtils.GDADConfig;

public class YOYOHK extends GDADBase {
    @Override
    public GDADConfig getGDADConfig() {
        return new GDADConfig().setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY_1")
                .setChartboostAppKey("YOUR_CHARTBOOST_APP_ID","YOUR_CHARTBOOST_APP_SIGNATURE");
    }
}
