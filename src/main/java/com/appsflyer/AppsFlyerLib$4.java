package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the context weakly, so a collected context just skips saving.
 */
final class AppsFlyerLib$4 implements t.b {
    private AppsFlyerLib ॱ;
    private Map ˏ;
    private WeakReference ˊ;

    AppsFlyerLib$4(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.ॱ = appsFlyerLib;
        this.ˏ = map;
        this.ˊ = weakReference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {
        // Incoming keys overwrite same-named entries already in the shared map.
        for (String str : map.keySet()) {
            this.ˏ.put(str, map.get(str));
        }
        // Saved before being passed on, so storage holds the merged map.
        ˊ(this.ˏ);
        AppsFlyerLib.access$8100(this.ˏ);
    }

    @Override
    public final void ॱ(String str) {
        // With no failure listener set, nothing is saved or reported.
        if (AppsFlyerLib.ˋॱ != null) {
            ˊ(this.ˏ);
            AppsFlyerLib.ˋॱ.onAttributionFailure(str);
        }
    }

    // Saves the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void ˊ(Map<String, String> map) {
        if (this.ˊ.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.ˏ((Context) this.ˊ.get(), "deeplinkAttribution", json);
        }
    }
}
