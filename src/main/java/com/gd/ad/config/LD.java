/*
 * Each call builds a new GDADConfig, chaining the AppsFlyer dev key and the three-argument AdMob
 * conversion setter.
 */
package com.gd.ad.config;

import com.gd.adUtils.GDADConfig;

public class LD extends GDADBase{
    @Override
    public GDADConfig getGDADConfig() {
        return new GDADConfig().setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY_1")
                .setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID","YOUR_ADMOB_CONVERSION_LABEL","1.00");
    }
}
