/*
 * Tests TWMGameCash payment and logout end to end against a local StubServer, set as both
 * production and staging host. pay starts PayActivity, which the test builds from the intent the
 * game sent; PayActivity signs in and shows a dialog holding a WebView, and playPage then hands
 * the page's callback URLs to the WebView's client as a browser would. Payment and sign-in state
 * sit in statics, so setUp clears TWMGameCash's context and the active session and installs a new
 * TWMGameCash before each test. The shared callback turns each outcome into a string in results,
 * which the tests await and compare.
 */
package com.solnonia.pt.gamecashflow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.solnonia.login.TWMSession;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.utils.LoginUtils;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.Result;
import com.solnonia.pt.gamecashflow.operator.DownloadFileCachingOperator;
import com.valvivik.stub.StubServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Pay for a product through the payment page, log out of the payment account. */
@RunWith(RobolectricTestRunner.class)
public class GameCashTest {
    private StubServer server;
    private Application app;
    private Activity game;
    private final List<String> results = new ArrayList<>();
    /**
     * Each outcome becomes one string: the Result name alone when no BillItem comes back,
     * otherwise the Result, the transaction number and a price, the content price for
     * NOTIFY_TRANS_NO and the paid price for the rest; NOTIFY_TRANS_NO with T1 and content price
     * 30 gives "NOTIFY_TRANS_NO T1 30".
     */
    private final TWMGameCash.GameCashCallback callback = new TWMGameCash.GameCashCallback() {
        public void onComplete(BillItem b, Result r) {
            results.add(b == null ? r.name() : r + " " + b.getTrans_no() + " "
                    + (r == Result.NOTIFY_TRANS_NO ? b.getContentPrice() : b.getPaidPrice()));
        }

        // Only the error code is kept, as in "error 002".
        public void onError(String errCode, String errDesc) {
            results.add("error " + errCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(TWMGameCash.PRODUCTION_SERVER_URL_PROPERTY, server.host());
        meta.putString(TWMGameCash.STAGING_SERVER_URL_PROPERTY, server.host());
        app.getApplicationInfo().metaData = meta;
        // Internet permission is granted by default; one test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // a new game process: the payment and sign-in state lives in statics
        Field context = TWMGameCash.class.getDeclaredField("staticContext");
        context.setAccessible(true);
        // The field is static, so it is set on a null target.
        context.set(null, null);
        TWMSession.setActiveSession(null);
        TWMGameCash.setGameCash(new TWMGameCash(app));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; idling the main looper on each pass delivers callbacks posted by
        // background work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The game pays; PayActivity signs in and opens the payment page; returns the page's WebView. */
    private WebView pay(String productId, Class<? extends Dialog> page) throws Exception {
        TWMGameCash.getGameCash().pay(game, productId, "extra", callback);
        // Robolectric does not launch started activities itself, so the game's intent is taken and
        // PayActivity is built and set up with it.
        Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        await(() -> shown(page) != null);
        // The WebView is found by searching the dialog's decor view tree.
        return find(shown(page).getWindow().getDecorView(), WebView.class);
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    /**
     * Depth-first search that returns the first view of the type, counting v itself, or null when
     * there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Plays the payment page as a browser would: loads the callback URLs the stand-in's page answers. */
    private void playPage(WebView web) throws Exception {
        JSONArray callbacks = callbacks(web);
        // Calls shouldOverrideUrlLoading directly for each callback URL, in the order the page
        // lists them.
        for (int i = 0; i < callbacks.length(); i++) web.getWebViewClient().shouldOverrideUrlLoading(web, callbacks.getString(i));
    }

    /** The callback URLs (the page's choices) that the stand-in's page loaded in web answers with. */
    private static JSONArray callbacks(WebView web) throws Exception {
        // Fetches the last loaded URL again to read the page's JSON, which lists the callback URLs
        // under "callbacks".
        String page = LoginUtils.readStreamToString(new URL(shadowOf(web).getLastLoadedUrl()).openStream());
        return new JSONObject(page).getJSONArray("callbacks");
    }

    @Test
    public void payAnsweredUnpaidIsCancelledOnTheServer() throws Exception {
        WebView web = pay("gem_30", GameCashWebDialog.class);
        // The page is loaded from the payRequest path with its parameters in the query string.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/payment/payRequest?"));
        playPage(web);
        assertEquals("gem_30", server.received("payment/payRequest").get(0).get("contentID"));
        assertEquals(TWMSession.getActiveSession().getUserId(), server.received("payment/payRequest").get(0).get("userId"));
        // Waits for both results and for the server-side cancel, since the cancel request can
        // arrive after the callbacks.
        await(() -> results.size() == 2 && server.received("payment/payCancel").size() == 1);
        // Unpaid: first the transaction number with content price 30, then CANCEL with paid price
        // 0.
        assertEquals(Arrays.asList("NOTIFY_TRANS_NO T1 30", "CANCEL T1 0"), results);
        assertEquals("T1", server.received("payment/payCancel").get(0).get("trans_no"));
    }

    @Test
    public void payAnsweredPaidSucceedsWithThePaidPrice() throws Exception {
        server.setPaid(true);
        // With setPaid the page reports payment, and the second result carries the paid price,
        // 150.
        playPage(pay("gem_150", GameCashWebDialog.class));
        await(() -> results.size() == 2);
        assertEquals(Arrays.asList("NOTIFY_TRANS_NO T1 150", "PAY_SUCCESS T1 150"), results);
    }

    @Test
    public void closeButtonCancelsThePay() throws Exception {
        // The first Button under the page's root closes the page; the click gives error 002 and
        // sends no cancel to the server.
        find(pay("gem_30", GameCashWebDialog.class).getRootView(), Button.class).performClick();
        await(() -> results.size() == 1);
        assertEquals(Arrays.asList("error 002"), results);
        assertNull(shown(GameCashWebDialog.class));
        assertTrue(server.received("payment/payCancel").isEmpty());
    }

    @Test
    public void noInternetPermissionAlertsWithoutCallback() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        TWMGameCash.getGameCash().pay(game, "gem_30", "extra", callback);
        // The alert shows at once, PayActivity is never started, and idling the looper brings no
        // callback.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void payOrLogoutWhilePayPendingIsDropped() {
        TWMGameCash.getGameCash().pay(game, "gem_30", "extra", callback);
        assertNotNull(shadowOf(game).getNextStartedActivity());
        // A second pay and a logout while the first pay waits start nothing and call nothing back;
        // the pending request still holds gem_30.
        TWMGameCash.getGameCash().pay(game, "gem_150", "extra", callback);
        TWMGameCash.getGameCash().logout(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals("gem_30", TWMGameCash.getGameCash().getPendingARequest().getBillItem().getContentId());
    }

    @Test
    public void appCheckShowsAdAndDisagreeIsCached() throws Exception {
        // With storage permission granted, the flow checks apps first and shows the ad dialog
        // instead of the payment page; googleplay is sent as "false".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView ad = pay("gem_30", CashAdWebDialog.class);
        assertEquals("false", server.received("payment/checkApps").get(0).get("googleplay"));
        assertEquals(server.url() + "/payment/downloadAd", shadowOf(ad).getLastLoadedUrl());
        JSONArray choices = callbacks(ad);
        for (int i = 0; i < choices.length(); i++) {
            // Only the disagree choice is followed; it closes the ad dialog and caches that the
            // download was declined.
            if (choices.getString(i).endsWith("disagree")) ad.getWebViewClient().shouldOverrideUrlLoading(ad, choices.getString(i));
        }
        assertNull(shown(CashAdWebDialog.class));
        assertTrue(DownloadFileCachingOperator.getIgnored(new DownloadFileCachingOperator(app).load()));
    }

    @Test
    public void logoutThenRefusedLogout() throws Exception {
        // Signs in directly through the active session so the logouts that follow have a signed-in
        // account to act on.
        TWMSession.getActiveSession().verifyCode(game, new LoginCallback() {
            public void onComplete(TWMLoginData data) {
                results.add("login " + data.getRetCode());
            }

            public void onLogout(int code) {
            }

            public void onError(int type, String message, Throwable error) {
                results.add("login error");
            }
        });
        await(() -> results.size() == 1);
        TWMGameCash.getGameCash().logout(game, callback);
        await(() -> results.size() == 2);
        // signed out: the server refuses the next logout
        TWMGameCash.getGameCash().logout(game, callback);
        await(() -> results.size() == 3);
        assertEquals(Arrays.asList("login 0", "LOGOUT_SUCCESS", "error 007"), results);
    }
}
