/*
 * Drives Request and Response against a local StubServer started fresh for each test. setUp fills
 * the token, auth-code and user-info caches before creating TWMSession, so the session can add
 * token, authCode, identityType and identityId to every request, and it sets the channel as well.
 * The tests check what the server received per path, how an error status and an unparsable body
 * surface in Response, and that a GET carrying a list parameter fails before anything is sent.
 * Response.fromHttpConnection is also fed hand-built connections so body parsing is tested without
 * the network.
 */
package com.solnonia.login;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.HttpMethod;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.model.AuthCode;
import com.solnonia.login.model.UserInfo;
import com.solnonia.login.operator.AuthCodeCachingOperator;
import com.solnonia.login.operator.TokenCachingOperator;
import com.solnonia.login.operator.UserInfoCachingOperator;
import com.valvivik.stub.StubServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTPS request layer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private StubServer server;
    private TWMSession session;

    @Before
    public void setUp() {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The caches are written before the session is built, since the assertions expect the
        // common parameters to come from them.
        new TokenCachingOperator(app).save(new AccessToken("tok", IdentityType.TWM).toCacheBundle());
        new AuthCodeCachingOperator(app).save(new AuthCode("code").toCacheBundle());
        new UserInfoCachingOperator(app).save(new UserInfo("u1", "name", "id1").toCacheBundle());
        session = new TWMSession(app);
        session.setChannel("cash");
    }

    @After
    public void tearDown() {
        // Stopping the server pairs with the start in setUp, so each test records its requests on
        // its own server.
        server.stop();
    }

    @Test
    public void postCarriesCommonParametersAndKeepsTheReplyObject() throws Exception {
        // One-element arrays let the lambda store what it receives, since captured locals must be
        // effectively final.
        Response[] seen = new Response[1];
        Behavior[] seenBehavior = new Behavior[1];
        Request request = Request.newPostRequest(session, server.host(), RequestBehavior.START_LOGIN,
                (r, b) -> { seen[0] = r; seenBehavior[0] = b; });
        Bundle params = new Bundle();
        params.putString("userId", "mine");
        params.putInt("count", 5);
        request.setParameters(params);
        // executeAndWait returns the same Response object that is handed to the callback, as the
        // assertSame checks.
        Response response = request.executeAndWait();

        assertSame(response, seen[0]);
        assertSame(RequestBehavior.START_LOGIN, seenBehavior[0]);
        assertNull(response.getError());
        // The raw reply is kept as text and parses as a JSON object.
        assertEquals("000", new JSONObject(response.getRawResponse()).getString("returnCode"));
        Map<String, String> got = server.received("login/startLogin").get(0);
        assertEquals("mine", got.get("userId"));
        // The int parameter arrives as "5", so Bundle values are sent in text form.
        assertEquals("5", got.get("count"));
        assertEquals("tok", got.get("token"));
        assertEquals("code", got.get("authCode"));
        assertEquals("TWM", got.get("identityType"));
        assertEquals("id1", got.get("identityId"));
        assertEquals("cash", got.get("channel"));
    }

    @Test
    public void errorStatusesBadBodiesAndGetParameters() throws Exception {
        // 404 "not found" is read from the error stream: no error, a body that is no object -> "null"
        Response missing = new Request(session, server.host(), null, HttpMethod.POST, RequestBehavior.IS_NET_IN).executeAndWait();
        assertNull(missing.getError());
        assertEquals("null", missing.getRawResponse());

        Bundle list = new Bundle();
        // An ArrayList value, even an empty one, in a GET request produces an error, and the next
        // assertion shows nothing reached the server.
        list.putStringArrayList("ids", new ArrayList<String>());
        Response get = new Request(session, server.host(), list, HttpMethod.GET, RequestBehavior.START_LOGIN).executeAndWait();
        assertNotNull(get.getError());
        assertTrue(server.received("login/startLogin").isEmpty());

        Request request = new Request(session, server.host());
        // A top-level JSON array body is kept as its text, unlike the non-object 404 body above,
        // which became "null".
        assertEquals("[1,2]", Response.fromHttpConnection(replying("[1,2]"), request).getRawResponse());
        Response bad = Response.fromHttpConnection(replying("{oops"), request);
        assertNotNull(bad.getError());
        // An unparsable body sets the error and leaves the raw response null.
        assertNull(bad.getRawResponse());
    }

    /** A connection answering 200 with the given body. */
    private static HttpURLConnection replying(String body) throws Exception {
        // Besides the abstract methods, only getResponseCode and getInputStream are overridden, so
        // nothing ever connects to the URL.
        return new HttpURLConnection(new URL("https://127.0.0.1/")) {
            public int getResponseCode() { return 200; }
            public InputStream getInputStream() { return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)); }
            public void disconnect() { }
            public boolean usingProxy() { return false; }
            public void connect() { }
        };
    }
}
