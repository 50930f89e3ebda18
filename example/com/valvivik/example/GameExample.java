/*
 * Drives the SDK end to end inside Robolectric. Application meta-data points platform requests and
 * both TWMGameCash server properties at a local StubServer. The run then saves game and user info,
 * starts GDApp and GDAD, sends one game event through GDAD's handler to AppsFlyer, and makes one
 * payment. Each stage ends in await, because work moves between background threads and the main
 * looper. Robolectric's WebView loads nothing, so the payment page is driven by fetching its last
 * URL and passing each listed callback URL to its WebViewClient.
 */
package com.valvivik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.gd.platform.app.GDApp;
import com.gd.sdk.GDLib;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.dto.GDResInfo;
import com.solnonia.login.utils.LoginUtils;
import com.solnonia.pt.gamecashflow.GameCashWebDialog;
import com.solnonia.pt.gamecashflow.PayActivity;
import com.solnonia.pt.gamecashflow.TWMGameCash;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.Result;
import com.valvivik.stub.StubServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's part, run on Robolectric as the host: it points the SDK at the stand-in server,
 * starts the SDK and the ads, posts one game event and pays once, the payment page answering unpaid.
 * Start it with `mvn -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Each onComplete or onError call adds one line, and the final wait needs exactly two.
     */
    private final List<String> payResults = new ArrayList<>();

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the application's meta-data names the servers
        Bundle meta = new Bundle();
        // GDBaseActionV2 posts to this value plus /gd/ and the request code, so request 502
        // reaches the path printed at the end as gd/502.
        meta.putString("com.gd.sdk.ServerUrl", server.url());
        meta.putString(TWMGameCash.PRODUCTION_SERVER_URL_PROPERTY, server.host());
        meta.putString(TWMGameCash.STAGING_SERVER_URL_PROPERTY, server.host());
        // This replaces the whole meta-data bundle, and it has to be in place before any SDK call
        // reads it.
        app.getApplicationInfo().metaData = meta;
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        GDResInfo res = new GDResInfo();
        res.setGameCode("RG");
        res.setPlatform("android");
        // GDEventAction and GDLogAction read this to fill gameCode and platform; without it those
        // keys are left out of their requests.
        GDLib.getInstance().saveResInfo(game, res);
        GDInfoUser user = new GDInfoUser();
        user.setUserid("10001");
        user.setShowname("player");
        GDLib.getInstance().saveUserInfo(game, user);
        System.out.println("saved: game " + GDLib.getInstance().getResInfo(game).getGameCode()
                + ", user " + GDLib.getInstance().getUserInfo(game).getUserid());

        GDApp.init(app);
        GDAD gdad = new GDAD(game);
        System.out.println("ads started: AppsFlyer key " + AppsFlyerLib.getInstance().getDevKey());

        Map<String, Object> event = new HashMap<>();
        event.put("activity", game);
        event.put("event", "tutorial_complete");
        // Message.obtain gets no handler here; sendMessage makes GDAD's handler the target.
        gdad.getHandlerAD().sendMessage(Message.obtain(null, 6, event));
        // Waits until AppsFlyer's tracked list is non-empty; the newest entry is the last one.
        await(() -> !AppsFlyerLib.getInstance().getTrackedEvents().isEmpty());
        List<AppsFlyerLib.Event> tracked = AppsFlyerLib.getInstance().getTrackedEvents();
        System.out.println("game event reached AppsFlyer: " + tracked.get(tracked.size() - 1).name);

        // setGameCash must come first, since the next line fetches the instance back with
        // getGameCash.
        TWMGameCash.setGameCash(new TWMGameCash(app));
        TWMGameCash.getGameCash().pay(game, "gem_30", "order-1", new TWMGameCash.GameCashCallback() {
            public void onComplete(BillItem bill, Result result) {
                payResults.add(result + (bill == null ? "" : " " + bill.getTrans_no()));
            }

            public void onError(String errCode, String errDesc) {
                payResults.add("error " + errCode + " " + errDesc);
            }
        });
        // Robolectric does not start activities by itself, so the intent last started from the
        // game activity is taken and a PayActivity is built and set up from it.
        Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // page() returns null until a GameCashWebDialog is showing.
        await(() -> page() != null);
        // A WebView loads nothing here: the host plays the payment page by loading its callback URLs.
        WebView web = find(page().getWindow().getDecorView());
        // The reply at the WebView's last URL is fetched directly. It must be JSON with a
        // callbacks array of URL strings.
        String answer = LoginUtils.readStreamToString(new URL(shadowOf(web).getLastLoadedUrl()).openStream());
        JSONArray callbacks = new JSONObject(answer).getJSONArray("callbacks");
        for (int i = 0; i < callbacks.length(); i++) {
            // Each callback URL goes to the page's WebViewClient in array order, as if the page
            // had navigated there.
            web.getWebViewClient().shouldOverrideUrlLoading(web, callbacks.getString(i));
        }
        // Finishes only when both results are in and the server has logged at least one
        // payment/payCancel request.
        await(() -> payResults.size() == 2 && !server.received("payment/payCancel").isEmpty());
        System.out.println("pay came back: " + payResults);

        for (String path : new String[] {"gd/501", "gd/502", "gd/213", "login/startLogin",
                "login/verifyAuthCode", "payment/payRequest", "payment/payCancel"}) {
            System.out.println("server received " + path + ": " + server.received(path));
        }
        server.stop();
    }

    private static Dialog page() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GameCashWebDialog && d.isShowing()) return d;
        }
        return null;
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each loop idles the main looper so that posted work, such as GDBaseActionV2 replies, runs.
     * It then sleeps 20 ms to let background threads progress, and after 15000 ms it fails with
     * AssertionError.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
