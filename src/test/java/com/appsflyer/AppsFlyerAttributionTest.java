/*
 * Tests a deep-link attribution callback, AppsFlyerLib$4, under Robolectric. The tests install a
 * listener in the static field AppsFlyerLib.ˋॱ that records everything it receives in heard. Each
 * test then checks what ends up under deeplinkAttribution in the library's preferences. The tests
 * expect three things: a merged map saved and passed to the listener, nothing saved when the
 * context is gone, and a failure saved and reported only once a listener is set. tearDown clears
 * the static listener so it cannot carry over into the next test.
 */
package com.appsflyer;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Deep-link attribution kept and handed on.
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerAttributionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * Holds, in arrival order, each map or error text the listener gets; tests compare it to an
     * exact list.
     */
    private final List<Object> heard = new ArrayList<>();

    private void listen() {
        AppsFlyerLib.ˋॱ = new AppsFlyerConversionListener() {
            public void onAppOpenAttribution(Map<String, String> data) { heard.add(data); }
            public void onAttributionFailure(String error) { heard.add(error); }
        };
    }

    @After
    public void tearDown() {
        AppsFlyerLib.ˋॱ = null;
    }

    @Test
    public void mergesSavesAndHandsOn() throws Exception {
        listen();
        // shared starts as {a=1, b=old}. After the call, b should read new and c should be added,
        // so the saved JSON has exactly three keys.
        Map<String, String> shared = new HashMap<>(Map.of("a", "1", "b", "old"));
        new AppsFlyerLib$4(AppsFlyerLib.getInstance(), shared, new WeakReference<>(ctx)).ˎ(Map.of("b", "new", "c", "3"));
        JSONObject saved = new JSONObject(prefs.getString("deeplinkAttribution", null));
        assertEquals(3, saved.length());
        assertEquals("1", saved.getString("a"));
        assertEquals("new", saved.getString("b"));
        // The listener should get the same map object that was passed in, changed in place, which
        // is why c is also checked on shared itself.
        assertEquals(List.of(shared), heard);
        assertEquals("3", shared.get("c"));
    }

    @Test
    public void collectedContextSavesNothing() {
        listen();
        // A WeakReference holding null gives the callback no context to write preferences with.
        new AppsFlyerLib$4(AppsFlyerLib.getInstance(), new HashMap<>(), new WeakReference<Context>(null)).ˎ(Map.of("a", "1"));
        assertFalse(prefs.contains("deeplinkAttribution"));
        assertEquals(List.of(Map.of("a", "1")), heard);
    }

    @Test
    public void failureSavedAndReportedOnlyWithListener() {
        Map<String, String> shared = new HashMap<>(Map.of("a", "1"));
        AppsFlyerLib$4 callback = new AppsFlyerLib$4(AppsFlyerLib.getInstance(), shared, new WeakReference<>(ctx));
        // With no listener set yet, the failure call leaves the preferences untouched.
        callback.ॱ("timeout");
        assertFalse(prefs.contains("deeplinkAttribution"));
        listen();
        // Once a listener is set, the same call saves shared as JSON and passes the error text on.
        callback.ॱ("timeout");
        assertEquals("{\"a\":\"1\"}", prefs.getString("deeplinkAttribution", null));
        assertEquals(List.of("timeout"), heard);
    }
}
