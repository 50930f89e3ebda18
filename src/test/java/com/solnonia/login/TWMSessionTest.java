/*
 * Runs TWMSession sign-in flows end to end against a local StubServer whose host is set as
 * application meta-data. Each call goes through verifyCode or logOut with a Result callback, and
 * await idles the main looper until one of Result's three fields is set. State passes between
 * sessions only through the caches: a TWMSession built after verify restores the code, token and
 * user id, and one built after logOut sees them cleared. Further tests cover a refused cached
 * code, a closed port, switching to the staging host and a socket that never answers.
 */
package com.solnonia.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.model.AuthCode;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.operator.AuthCodeCachingOperator;
import com.solnonia.login.operator.TokenCachingOperator;
import com.valvivik.stub.StubServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, verify, restore from the caches, log out; refused codes and failed connections. */
@RunWith(RobolectricTestRunner.class)
public class TWMSessionTest {
    private StubServer server;
    private Application app;
    private Activity activity;

    /** What the session hands back, on the main thread. */
    static class Result implements LoginCallback {
        /**
         * volatile so each pass of await's loop reads the current values.
         */
        volatile TWMLoginData data;
        volatile Integer logout;
        volatile String error;
        public void onComplete(TWMLoginData d) { data = d; }
        public void onLogout(int code) { logout = code; }
        public void onError(int type, String msg, Throwable e) { error = msg; }
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The staging URL is null unless a test sets one.
        hosts(server.host(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's meta-data naming the sign-in server. */
    private void hosts(String production, String staging) {
        Bundle meta = new Bundle();
        meta.putString(TWMSession.PRODUCTION_SERVER_URL_PROPERTY, production);
        meta.putString(TWMSession.STAGING_SERVER_URL_PROPERTY, staging);
        // Replaces the meta-data on the running application's info, where the session's host keys
        // are placed.
        app.getApplicationInfo().metaData = meta;
    }

    private static Result await(Result r) throws InterruptedException {
        // Thirty-second limit; the assertion fails the test with "no answer" rather than letting
        // it hang.
        long end = System.currentTimeMillis() + 30000;
        while (r.data == null && r.logout == null && r.error == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            // Idling the main looper delivers posted callbacks, and the sleep gives background
            // work time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return r;
    }

    private Result verify(TWMSession s) throws InterruptedException {
        Result r = new Result();
        s.verifyCode(activity, r);
        return await(r);
    }

    private Result logOut(TWMSession s) throws InterruptedException {
        Result r = new Result();
        s.logOut(activity, r);
        return await(r);
    }

    @Test
    public void signsInVerifiesRestoresAndLogsOut() throws Exception {
        // No code is cached yet, so this first verify does a full sign-in.
        TWMLoginData data = verify(new TWMSession(app)).data;
        assertEquals("0", data.getRetCode());
        assertEquals("TWM", data.getLoginType());
        // The latest dialog must no longer be showing once the answer has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> sent = server.received("login/verifyAuthCode").get(0);
        assertEquals(data.getAuthCode(), sent.get("authCode"));
        assertEquals(data.getToken(), sent.get("token"));

        TWMSession restored = new TWMSession(app);
        assertEquals(data.getAuthCode(), restored.getAuthCode());
        assertEquals(data.getToken(), restored.getAccessToken());
        assertEquals(data.getUserId(), restored.getUserId());
        assertEquals(IdentityType.TWM, restored.getIdentityType());
        // Verifying the restored session reuses its cached code: startLogin still has only the one
        // call from the first sign-in.
        assertEquals("0", verify(restored).data.getRetCode());
        assertEquals(1, server.received("login/startLogin").size());

        // logOut reports 0 here; after it a new session reads empty strings, not null, and
        // IdentityType.NONE.
        assertEquals(Integer.valueOf(0), logOut(restored).logout);
        TWMSession after = new TWMSession(app);
        assertEquals("", after.getAuthCode());
        assertEquals("", after.getUserId());
        assertEquals(IdentityType.NONE, after.getIdentityType());
    }

    @Test
    public void refusedCodeIsNotZeroAndIsDropped() throws Exception {
        // Caches a code and token that the server refuses, so verify goes without startLogin and
        // gets "005".
        new AuthCodeCachingOperator(app).save(new AuthCode("stale").toCacheBundle());
        new TokenCachingOperator(app).save(new AccessToken("old", IdentityType.TWM).toCacheBundle());
        TWMSession s = new TWMSession(app);
        assertEquals("005", verify(s).data.getRetCode());
        assertEquals(0, server.received("login/startLogin").size());
        // Logging out with the refused code reports 1 and clears it, so the next verify signs in
        // again and startLogin is called once.
        assertEquals(Integer.valueOf(1), logOut(s).logout);
        assertEquals("0", verify(s).data.getRetCode());
        assertEquals(1, server.received("login/startLogin").size());
    }

    @Test
    public void failedConnectionsReachOnErrorAndStagingHostIsUsed() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket gives a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        hosts("127.0.0.1:" + closed, server.host());
        TWMSession s = new TWMSession(app);
        assertEquals(ErrMsg.CHECK_CONNECTION_STATUS, verify(s).error);
        // setStaging on the same session switches it to the staging host, which is the running
        // server.
        s.setStaging(true);
        assertEquals("0", verify(s).data.getRetCode());

        // accepts connections and never answers
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            hosts("127.0.0.1:" + silent.getLocalPort(), null);
            // The silent socket accepts the connection but never replies, which the session
            // reports as a socket timeout.
            assertEquals(ErrMsg.SOCKET_TIME_OUT, verify(new TWMSession(app)).error);
        }
    }
}
