/*
 * Returns a fresh GDADConfig per call, setting only the AppsFlyer dev key.
 */
package com.gd.ad.config;

import com.gd.adUtils.GDADConfig;

public class SDTW extends GDADBase{
    @Override
    public GDADConfig getGDADConfig() {
        return new GDADConfig().setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY_2");
    }
}
