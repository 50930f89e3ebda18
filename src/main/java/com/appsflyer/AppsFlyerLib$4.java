/*
 * Implements t.b for AppsFlyerLib. ˎ merges incoming string pairs into the map given to the
 * constructor, stores the merged map as JSON and passes it to AppsFlyerLib.access$8100. ॱ stores
 * the map and forwards the error, but only while the static AppsFlyerLib.ˋॱ is non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$4 implements t.b {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLib$4(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {
        // The merge changes the constructor's map in place, so its owner sees the new keys. On a
        // duplicate key, the incoming value replaces the old one.
        for (String key : map.keySet()) {
            this.attributionData.put(key, map.get(key));
        }
        saveAttribution(this.attributionData);
        AppsFlyerLib.access$8100(this.attributionData);
    }

    @Override
    public final void ॱ(String error) {
        // When the field is null, the map is not saved and the error is dropped.
        if (AppsFlyerLib.ˋॱ != null) {
            saveAttribution(this.attributionData);
            AppsFlyerLib.ˋॱ.onAttributionFailure(error);
        }
    }

    // Saves the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void saveAttribution(Map<String, String> map) {
        if (this.contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.ˏ((Context) this.contextRef.get(), "deeplinkAttribution", json);
        }
    }
}
