/*
 * Abstract base; each subclass supplies one GDADConfig through getGDADConfig.
 */
package com.gd.ad.config;

import com.gd.adUtils.GDADConfig;

public abstract class GDADBase {
    public abstract GDADConfig getGDADConfig();

}
