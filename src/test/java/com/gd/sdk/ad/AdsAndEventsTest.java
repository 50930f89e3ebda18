/*
 * Robolectric tests start the SDK and ad layer against a local StubServer and check three things:
 * the requests it receives, the events the tracking libraries record, and the entries
 * GDDebugSharedPreferences logs. setUp points the app's ServerUrl meta-data at the server and
 * nulls two static caches, so each test starts like a fresh process. Requests can arrive
 * asynchronously, so await polls the server while idling the main looper. Ad tests first save a
 * GDResInfo game code, because the ad config is chosen by that code.
 */
package com.gd.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gd.adUtils.GDADConfig;
import com.gd.adUtils.GDEventUtil;
import com.gd.ad.config.GDADBase;
import com.gd.platform.app.GDApp;
import com.gd.sdk.GDLib;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.valvivik.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SDK start, ad start, game events, login/purchase events, ad configs. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndEventsTest {
    private StubServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.gd.sdk.ServerUrl", server.url());
        // This replaces the app's whole meta-data bundle, leaving the server URL as its only key.
        app.getApplicationInfo().metaData = meta;
        // a fresh process: no cached log action, no ad config from an earlier game
        reset(GDApp.class, "logAction");
        reset(GDEventUtil.class, "sGDEventUtil");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes null into a static field by reflection. The null target passed to Field.set only
     * works for static fields.
     */
    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper, then sleeps 20 ms. The final
     * check wants exactly n requests, so an extra request fails too, and the message names the
     * path.
     */
    private List<Map<String, String>> await(String path, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.received(path).size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(path, n, server.received(path).size());
        return server.received(path);
    }

    /**
     * Pulls the "type" field of each request, with null where it is absent.
     */
    private static List<String> types(List<Map<String, String>> events) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> e : events) types.add(e.get("type"));
        return types;
    }

    /**
     * Looks up the debug log entry stored under a method key and returns its text, or null if no
     * such entry exists.
     */
    private String debug(String method) {
        Object record = new GDDebugSharedPreferences(app).getDebugList().get(method);
        return record == null ? null : record.toString();
    }

    /**
     * Returns the most recent AppsFlyer event and throws if none has been tracked.
     */
    private static AppsFlyerLib.Event lastAf() {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getTrackedEvents();
        return events.get(events.size() - 1);
    }

    private GDAD startAd(String gameCode) {
        // The game code and platform are saved before GDAD is built, because starting the ad layer
        // reads them.
        GDResInfo res = new GDResInfo();
        res.setGameCode(gameCode);
        res.setPlatform("android");
        GDLib.getInstance().saveResInfo(activity, res);
        return new GDAD(activity);
    }

    @Test
    public void sdkStartSendsCrashLogsAndActionLog() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "valvivik/" + app.getPackageName() + "/gdcrash");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.log"))) {
            // Of one crash file with text and one empty file, only the text reaches the "logs"
            // field as a one-element JSON array, so empty files are skipped.
            out.write("NullPointerException at 遊戲".getBytes("UTF-8"));
        }
        new File(dir, "empty.log").createNewFile();
        GDApp.init(app);
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("[\"NullPointerException at 遊戲\"]", await("gd/501", 1).get(0).get("logs"));

        GDApp.actionLog(app);
        assertEquals("0", await("gd/502", 1).get(0).get("type"));

        GDLib.getInstance().getConfigSP(app).setLoginFree(true);
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb1"));
        // Logging out clears both the login-free flag and the current Facebook access token.
        GDApp.logoutSdk(app);
        assertFalse(GDLib.getInstance().getConfigSP(app).isLoginFree());
        assertNull(AccessToken.getCurrentAccessToken());
        // the host's part: the installed package's signature
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b")};
        // The signature comes back as the same hex text it was built from.
        assertEquals("0a1b", GDApp.getSignature(app));
    }

    @Test
    public void noCrashFilesSendsNothing() throws Exception {
        GDApp.init(app);
        GDApp.actionLog(app);
        await("gd/502", 1);
        // The 300 ms grace after the action log arrives gives a late crash upload time to show up.
        // With no crash directory, none may arrive.
        Thread.sleep(300);
        assertEquals(0, server.received("gd/501").size());
    }

    @Test
    public void adStartLoadsConfigAndReports() throws Exception {
        // The conversion reporter's list persists across tests, so only the growth after this
        // point is counted.
        int reports = AdWordsConversionReporter.getReports().size();
        startAd("RG");
        assertEquals("YOUR_APPSFLYER_DEV_KEY_1", AppsFlyerLib.getInstance().getDevKey());
        List<AdWordsConversionReporter.Report> r = AdWordsConversionReporter.getReports();
        assertEquals(reports + 1, r.size());
        assertEquals("YOUR_ADMOB_CONVERSION_LABEL", r.get(reports).label);
        assertTrue(debug("afInit").contains("YOUR_APPSFLYER_DEV_KEY_1"));

        Map<String, String> adStart = await("gd/213", 1).get(0);
        assertEquals("RG", adStart.get("gameCode"));
        assertEquals("android", adStart.get("platform"));
        List<Map<String, String>> events = await("gd/502", 2);
        // The two events may arrive in either order, so the type "31" event is located by
        // searching the types.
        assertTrue(types(events).containsAll(List.of("1", "31")));
        Map<String, String> config = events.get(types(events).indexOf("31"));
        assertEquals("{\"appsflyerKey\":\"YOUR_APPSFLYER_DEV_KEY_1\"}", config.get("data"));
        assertEquals("RG", config.get("gameCode"));
    }

    @Test
    public void unknownGameCodeStartsNothing() throws Exception {
        int reports = AdWordsConversionReporter.getReports().size();
        startAd("NOPE");
        assertEquals(reports, AdWordsConversionReporter.getReports().size());
        // For an unknown code the debug entry holds an error text, no conversion is reported, and
        // only the type "1" event reaches the server.
        assertTrue(debug("afInit").contains("媒体数据出错"));
        await("gd/213", 1);
        await("gd/502", 1);
        Thread.sleep(300);
        assertEquals(List.of("1"), types(server.received("gd/502")));
    }

    @Test
    public void everyGameConfigLoadsByItsCode() throws Exception {
        // Scans the config source directory relative to the working directory. Each .java file
        // except GDADBase is taken as a config class named by its game code, and the count of 47
        // pins how many there are.
        File[] files = new File("src/main/java/com/gd/ad/config").listFiles();
        int configs = 0;
        for (File f : files) {
            String code = f.getName().replace(".java", "");
            if (code.equals("GDADBase")) continue;
            // newInstance needs a public no-argument constructor on each config class.
            GDADConfig expected = ((GDADBase) Class.forName("com.gd.ad.config." + code).newInstance()).getGDADConfig();
            // adInit returns the keys it applied and must also switch the AppsFlyer dev key to
            // that config's key.
            Map<String, String> keys = GDEventUtil.getInstance().adInit(activity, code);
            assertEquals(code, expected.getAppsflyerDevKey(), keys.get("appsflyerKey"));
            assertEquals(code, expected.getAdmobConversionKey(), keys.get("admobConversionKey"));
            assertEquals(code, expected.getAppsflyerDevKey(), AppsFlyerLib.getInstance().getDevKey());
            configs++;
        }
        assertEquals(47, configs);
    }

    @Test
    public void handlerMessages() throws Exception {
        GDAD gdad = startAd("RG");
        await("gd/502", 2);
        // Messages 1 to 5 carry only the activity. Message 6 carries a map with the activity, an
        // event name and its values.
        for (int what = 1; what <= 5; what++) gdad.getHandlerAD().obtainMessage(what, activity).sendToTarget();
        Map<String, Object> mapEvent = new HashMap<>();
        mapEvent.put("af_key", "12");
        Map<String, Object> data = new HashMap<>();
        data.put("activity", activity);
        data.put("event", "af_level_achieved");
        data.put("mapEvent", mapEvent);
        gdad.getHandlerAD().obtainMessage(6, data).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("af_level_achieved", lastAf().name);
        assertEquals(mapEvent, lastAf().values);
        assertTrue(debug("appsflyer").contains("af_level_achieved"));

        gdad.getHandlerAD().obtainMessage(7, activity).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("create_role", lastAf().name);
        // Message 7 tracks "create_role" and sends events "20" and "23", the third and fourth
        // requests after the two start events.
        assertTrue(types(await("gd/502", 4)).subList(2, 4).containsAll(List.of("20", "23")));

        gdad.getHandlerAD().obtainMessage(8, activity).sendToTarget();
        // Message 8 sends one more "23" as the fifth request.
        assertEquals("23", await("gd/502", 5).get(4).get("type"));
    }

    @Test
    public void levelEventWithoutKeyShowsTipAndSendsNothing() throws Exception {
        GDAD gdad = startAd("RG");
        int tracked = AppsFlyerLib.getInstance().getTrackedEvents().size();
        Map<String, Object> data = new HashMap<>();
        data.put("activity", activity);
        data.put("event", "vip_level");
        data.put("mapEvent", new HashMap<String, Object>());
        // A "vip_level" event with an empty value map shows a tip dialog and tracks nothing.
        gdad.getHandlerAD().obtainMessage(6, data).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("確定", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(tracked, AppsFlyerLib.getInstance().getTrackedEvents().size());
    }

    @Test
    public void loginAndPurchaseEvents() {
        // The Facebook SDK is initialized and its event count noted first, so only the three
        // events logged here are checked.
        FacebookSdk.sdkInitialize(app);
        int fb = AppEventsLogger.getEvents().size();
        GDEventUtil util = GDEventUtil.getInstance();
        util.adLoginEvent(activity);
        assertEquals("af_login", lastAf().name);
        assertNotNull(debug("afLogin"));

        util.adPurchaseEvent(activity, 150);
        assertEquals("af_purchase", lastAf().name);
        // A purchase of 150 is tracked as revenue 150 in TWD, and its debug entry includes
        // "epoint:150".
        assertEquals(150, lastAf().values.get("af_revenue"));
        assertEquals("TWD", lastAf().currencyCode);
        assertTrue(debug("afPurase").contains("epoint:150"));

        util.adWebPayEvent(activity, 30);
        assertEquals(30, lastAf().values.get("af_revenue"));
        assertTrue(debug("afPurase").contains("thirdPurchase"));

        // The three Facebook events come in call order: login, then the 150 purchase, then the web
        // payment in TWD.
        List<AppEventsLogger.Event> events = AppEventsLogger.getEvents().subList(fb, fb + 3);
        assertEquals("Login", events.get(0).name);
        assertEquals(150, events.get(1).amount.intValue());
        assertEquals("TWD", events.get(2).currency.getCurrencyCode());
    }
}
