/*
 * Runs the four Facebook screens under Robolectric and round-trips three invite types through a
 * Parcel. Graph answers are set with GraphRequest.putGraphData. start opens a screen with a
 * PROXY_INTENT_DATA extra and runs the main looper. answer replies to the dialog or log-in the
 * screen opened for a result. result then checks that the screen finished with its own result code
 * and returns its data string, which tests parse as JSON where needed. The access token is global,
 * so logOut clears it after each test.
 */
package com.gd.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.invite.*;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

// The four Facebook screens on the Facebook stand-in, and the invite parcels.
@RunWith(RobolectricTestRunner.class)
public class GdFacebookActivitiesTest {
    /**
     * OK is an empty intent, ERR carries the error text boom, and ERR_NO_MSG has the error key
     * with a null value.
     */
    static final Intent OK = new Intent(), ERR = new Intent().putExtra(CallbackManager.EXTRA_ERROR, "boom"),
            ERR_NO_MSG = new Intent().putExtra(CallbackManager.EXTRA_ERROR, (String) null);

    @After
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    static Activity start(Class<? extends Activity> cls, Object extra) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Any extra that is not a String, null included, is put as a HashMap.
        if (extra instanceof String) in.putExtra("PROXY_INTENT_DATA", (String) extra);
        else in.putExtra("PROXY_INTENT_DATA", (HashMap<?, ?>) extra);
        Activity a = Robolectric.buildActivity(cls, in).setup().get();
        // Runs the work the screen posted while starting, such as a graph request or an opened
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // The host answers the dialog or log-in the screen started; returns the started intent.
    static Intent answer(Activity a, String action, int resultCode, Intent data) {
        // Takes the next activity the screen started for a result, checks its action, and feeds
        // the given result back to the screen.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(a).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    /**
     * The result codes differ by screen: 13 for friends, 15 for app invite, 16 for app requests
     * and 17 for image share.
     */
    static String result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("data");
    }

    /**
     * canShow registers an activity for AppInviteDialog.ACTION so that the dialog can open;
     * without it, the screen is expected to answer 303.
     */
    static int invite(String json, boolean canShow, int resultCode, Intent data) {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        if (canShow) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "fb";
            ri.activityInfo.name = "fb.Invite";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(AppInviteDialog.ACTION), ri);
        }
        Activity a = start(GdFacebookAppInviteActivity.class, json);
        // A dialog is started only when it can show and the JSON has an appLinkUrl; the link must
        // reach the dialog unchanged.
        if (canShow && json.contains("appLinkUrl"))
            assertEquals("https://app/x", answer(a, AppInviteDialog.ACTION, resultCode, data).getStringExtra(AppInviteDialog.EXTRA_APP_LINK_URL));
        return JSON.parseObject(result(a, 15)).getIntValue("code");
    }

    @Test
    public void appInvite() {
        // Dialog shown and answered RESULT_OK gives code 200.
        assertEquals(200, invite("{\"appLinkUrl\":\"https://app/x\"}", true, Activity.RESULT_OK, OK));
    }

    @Test
    public void appInviteCodes() {
        String json = "{\"appLinkUrl\":\"https://app/x\"}";
        // 303 when no dialog can show, 400 without appLinkUrl, 302 when canceled with no data, 300
        // when canceled with an error text, and 301 when the error key is present but null.
        assertEquals(303, invite(json, false, 0, null));
        assertEquals(400, invite("{\"previewImageUrl\":\"p\"}", false, 0, null));
        assertEquals(302, invite(json, true, Activity.RESULT_CANCELED, null));
        assertEquals(300, invite(json, true, Activity.RESULT_CANCELED, ERR));
        assertEquals(301, invite(json, true, Activity.RESULT_CANCELED, ERR_NO_MSG));
    }

    static String share(int resultCode, Intent data) {
        // A 4 by 4 PNG, Base64 encoded as the share_image value.
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("share_image", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        Activity a = start(GdFacebookImageShareActivity.class, extra);
        List<Bitmap> photos = answer(a, ShareDialog.ACTION, resultCode, data).getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS);
        // The photo handed to the share dialog must decode back to width 4.
        assertEquals(4, photos.get(0).getWidth());
        return result(a, 17);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the default graphics mode makes a bitmap of any bytes
    public void imageShare() {
        // Expected data: 1 on success, 2 when canceled, -1 on an error.
        assertEquals("1", share(Activity.RESULT_OK, OK));
        assertEquals("2", share(Activity.RESULT_CANCELED, null));
        assertEquals("-1", share(Activity.RESULT_CANCELED, ERR));
        // not Base64, or not an image: an error without a dialog
        for (String data : new String[]{"%%%", "eA=="}) {
            // Such an image fails before any dialog opens, so result finds the screen already
            // finished with -1.
            HashMap<String, String> extra = new HashMap<>();
            extra.put("share_image", data);
            assertEquals("-1", result(start(GdFacebookImageShareActivity.class, extra), 17));
        }
    }

    @Test
    public void appRequests() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "42"));
        // Three requests come from two senders (7 twice, 8 once), and fromBeanSet is expected to
        // hold two entries.
        GraphRequest.putGraphData("/42/apprequests", new org.json.JSONObject("{'data':[{'id':'r1','from':{'id':'7','name':'Ann'}},"
                + "{'id':'r2','from':{'id':'7','name':'Ann'}},{'id':'r3','from':{'id':'8','name':'Bob'}}]}"));
        JSONObject r = JSON.parseObject(result(start(GdFacebookGetAppRequestsActivity.class, null), 16));
        assertEquals(200, r.getIntValue("code"));
        assertEquals("42", r.getString("fbUserId"));
        assertEquals(2, r.getJSONArray("fromBeanSet").size());
    }

    static int appRequests(int resultCode, Intent data) {
        // With no token, the screen must first start a log-in.
        AccessToken.setCurrentAccessToken(null);
        Activity a = start(GdFacebookGetAppRequestsActivity.class, null);
        answer(a, LoginManager.ACTION, resultCode, data);
        return JSON.parseObject(result(a, 16)).getIntValue("code");
    }

    @Test
    public void appRequestsCodes() {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "43")); // no graph data for user 43
        // User 43 has no graph data, so the request fails with 300.
        assertEquals(300, JSON.parseObject(result(start(GdFacebookGetAppRequestsActivity.class, null), 16)).getIntValue("code"));
        // A canceled log-in gives 302; a canceled log-in with an error gives 301.
        assertEquals(302, appRequests(Activity.RESULT_CANCELED, null));
        assertEquals(301, appRequests(Activity.RESULT_CANCELED, ERR));
        // The log-in succeeds as user 44, but with no graph data for 44 the request still ends
        // with 300.
        assertEquals(300, appRequests(Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t").putExtra(LoginManager.EXTRA_USER_ID, "44")));
    }

    @Test
    public void friends() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "50"));
        GraphRequest.putGraphData("/50/friends", new org.json.JSONObject("{'data':[{'id':'1','name':'Ann','email':'a@x',"
                + "'picture':{'data':{'url':'http://p/1'}}},{'id':'2','name':'Bob'}]}"));
        // The extra is the JSON string GET_FRIENDS. Bob has no picture and is left out, so one
        // friend remains.
        JSONArray list = JSON.parseArray(result(start(GdFacebookGetInvitableFriActivity.class, "\"GET_FRIENDS\""), 13));
        assertEquals(1, list.size());
        JSONObject f = list.getJSONObject(0);
        assertEquals(List.of("1", "Ann", "http://p/1"), List.of(f.get("id"), f.get("name"), f.get("pictureUrl")));
        GraphRequest.putGraphData("/50/invitable_friends", new org.json.JSONObject("{'data':[]}"));
        // A null extra reads invitable_friends instead; its empty data gives the literal [].
        assertEquals("[]", result(start(GdFacebookGetInvitableFriActivity.class, null), 13));
        // a failed friends request closes the screen
        AccessToken.setCurrentAccessToken(new AccessToken("t", "51"));
        // User 51 has no friends data, so the screen finishes.
        assertTrue(start(GdFacebookGetInvitableFriActivity.class, "\"GET_FRIENDS\"").isFinishing());
        // not signed in: the screen signs in, then goes on with the friends the game asked for
        AccessToken.setCurrentAccessToken(null);
        String pic = "'picture':{'data':{'url':'http://p'}}";
        GraphRequest.putGraphData("/60/friends", new org.json.JSONObject("{'data':[{'id':'3'," + pic + "},{'id':'4'," + pic + "}]}"));
        GraphRequest.putGraphData("/60/invitable_friends", new org.json.JSONObject("{'data':[{'id':'9'," + pic + "}]}"));
        Activity a = start(GdFacebookGetInvitableFriActivity.class, "\"GET_FRIENDS\"");
        answer(a, LoginManager.ACTION, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t").putExtra(LoginManager.EXTRA_USER_ID, "60"));
        JSONArray friends = JSON.parseArray(result(a, 13));
        // After signing in as 60, the screen returns the friends list (3 and 4), not the invitable
        // one (9).
        assertEquals(List.of("3", "4"), List.of(friends.getJSONObject(0).get("id"), friends.getJSONObject(1).get("id")));
    }

    /**
     * Writes the object to a fresh Parcel, rewinds it to position 0 and reads a new object back
     * through the creator.
     */
    static <T extends Parcelable> T parcel(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void inviteParcels() {
        GDFaceBookInviteFrisResult r = new GDFaceBookInviteFrisResult();
        r.setCode(200);
        r.setNumOfInvited(1);
        r.setInvitedFriendsIdList(List.of("9"));
        r.setMessage("m");
        r = parcel(r, GDFaceBookInviteFrisResult.CREATOR);
        // Fields never set come back as null in toString.
        assertEquals("GDFaceBookInviteFrisResult{code=200, numOfInvited=1, invitedFriendsIdList=[9], "
                + "allInvitedFriendsIdList=null, facebookId='null', message='m'}", r.toString());
        GDFacebookAppInviteContent c = parcel(new GDFacebookAppInviteContent("a", null, "m", "c"), GDFacebookAppInviteContent.CREATOR);
        assertEquals(List.of("a", "m", "c"), List.of(c.getAppLinkUrl(), c.getPromotionDetailsMsg(), c.getPromotionDetailsCode()));
        assertNull(c.getPreviewImageUrl());
        GDFBFriend f = new GDFBFriend();
        f.setPictureUrl("u");
        GDFacebookInviteFrisContent ic = parcel(new GDFacebookInviteFrisContent("t", "m", List.of(f)), GDFacebookInviteFrisContent.CREATOR);
        assertEquals("u", ic.getInvitedFriList().get(0).getPictureUrl());
        assertEquals("t", ic.getTitle());
        // A null friend list stays null after the round trip.
        assertNull(parcel(new GDFacebookInviteFrisContent("t", "m", null), GDFacebookInviteFrisContent.CREATOR).getInvitedFriList());
    }
}
