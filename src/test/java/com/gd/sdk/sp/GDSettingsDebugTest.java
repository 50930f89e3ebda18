/*
 * Exercises two settings stores, a token store and a logger under Robolectric. Values written
 * through one GDConfigSharedPreferences or GDFCMTokenShare are read back through a fresh instance,
 * so the checks cover storage and not fields held in memory. GDDebug output is read from ShadowLog
 * and filtered to error-level entries, and openDebug and closeDebug switch whether calls reach the
 * log. GDDebugSharedPreferences records calls per method name as JSON, which the children helper
 * unpacks into a GDDebugParent and its list of GDDebugChild records.
 */
package com.gd.sdk.sp;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.share.GDFCMTokenShare;
import com.gd.sdk.util.GDDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** SDK settings, the FCM token, debug records and debug logging. */
@RunWith(RobolectricTestRunner.class)
public class GDSettingsDebugTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Clearing the captured log before each test means errorLogs sees only entries written by
        // the running test.
        ShadowLog.clear();
    }

    @Test
    public void keepsSettingsAndFcmToken() {
        GDConfigSharedPreferences sp = new GDConfigSharedPreferences(ctx);
        // Defaults before anything is written: -1 for the SDK version and true for GP pay.
        assertEquals(-1, sp.getSdkVersion());
        assertTrue(sp.getGPPayEnable());
        sp.setSdkVersion(12);
        sp.setGPPayEnable(false);
        sp.setNoticeUrl("https://n/x");
        sp.setLanguage("zh_TW");
        // Removing right after setting must leave getLanguage null on a new instance, so the
        // removal reaches storage too.
        sp.removeLanguage();
        // A second instance over the same context sees the values only if the setters persisted
        // them.
        GDConfigSharedPreferences again = new GDConfigSharedPreferences(ctx);
        assertEquals(12, again.getSdkVersion());
        assertFalse(again.getGPPayEnable());
        assertEquals("https://n/x", again.getNoticeUrl());
        assertNull(again.getLanguage());

        // harmless mistake: token never saved
        assertNull(new GDFCMTokenShare(ctx).get());
        // Save and get run on separate instances, so the token read back must come from shared
        // storage.
        new GDFCMTokenShare(ctx).save("tok-1");
        assertEquals("tok-1", new GDFCMTokenShare(ctx).get());
    }

    /**
     * Keeps only ERROR-level messages, the level at which the GDDebug assertions below count
     * entries.
     */
    private List<String> errorLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.type == Log.ERROR) out.add(i.msg);
        return out;
    }

    @Test
    public void debugLogsOnlyWhileOpen() {
        // harmless mistake: debug off
        GDDebug.debug(ctx, "hidden");
        assertTrue(errorLogs().isEmpty());
        GDDebug.openDebug(ctx);
        GDDebug.debug(ctx, "shown");
        // debugs takes name/value pairs and the test expects one log line per pair, with a null
        // value written as "is null", giving two of the four lines.
        GDDebug.debugs(ctx, "pay", new Object[]{"amount", 30}, new Object[]{"item", null});
        HashMap<String, String> q = new HashMap<>();
        q.put("a", "1");
        // debugUrl joins the path and the map into a query string, here /login?a=1.
        GDDebug.debugUrl(ctx, "/login", q);
        List<String> logs = errorLogs();
        assertEquals(4, logs.size());
        assertTrue(logs.get(0).endsWith(" shown"));
        assertTrue(logs.get(1).endsWith(" pay： amount:30"));
        assertTrue(logs.get(2).endsWith(" item is null"));
        assertTrue(logs.get(3).endsWith("请求链接: /login?a=1"));
        GDDebug.closeDebug(ctx);
        GDDebug.debug(ctx, "after");
        // The count stays at 4 after closeDebug, so the "after" message was dropped.
        assertEquals(4, errorLogs().size());
    }

    private List<GDDebugChild> children(String method) {
        // getDebugList maps a method name to a JSON object that converts to GDDebugParent; its
        // children are kept as a JSON array string and are parsed separately.
        Object o = new GDDebugSharedPreferences(ctx).getDebugList().get(method);
        GDDebugParent p = JSONObject.toJavaObject((JSON) o, GDDebugParent.class);
        return JSON.parseArray(p.getDebugChildren(), GDDebugChild.class);
    }

    @Test
    public void recordsCallsNewestFirstAndTrimsThem() {
        GDDebugSharedPreferences sp = new GDDebugSharedPreferences(ctx);
        sp.addRequiredMethod(GDDebugSharedPreferences.GD_LOGIN, GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, null);
        // A null params argument is stored as the text "null", not as a missing value.
        assertEquals("null", children(GDDebugSharedPreferences.GD_LOGIN).get(0).getParams());
        // Expected sizes after each added call: the required call plus new ones grow the list to
        // 6, then the next add brings it back to 5 and the one after to 6 again, so the list is
        // cut back once it would pass six.
        int[] sizes = {2, 3, 4, 5, 6, 5, 6};
        for (int i = 0; i < sizes.length; i++) {
            sp.addSelectedMethod(GDDebugSharedPreferences.GD_LOGIN, "other", "call" + i);
            List<GDDebugChild> c = children(GDDebugSharedPreferences.GD_LOGIN);
            assertEquals(sizes[i], c.size());
            // The newest call is always at index 0.
            assertEquals("call" + i, c.get(0).getParams());
        }
        GDDebugParent p = JSONObject.toJavaObject(
                (JSON) sp.getDebugList().get(GDDebugSharedPreferences.GD_LOGIN), GDDebugParent.class);
        assertTrue(p.isRequire());
        assertEquals(GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, p.getInstructions());
        // The time must parse as a long; parseLong throws and fails the test otherwise.
        Long.parseLong(children(GDDebugSharedPreferences.GD_LOGIN).get(0).getTime());
    }
}
