/*
 * Fetches a list of the current Facebook user's friends and returns it to the caller as GDFBFriend
 * entries. init reads a GDGetFBFriendsMode from the "PROXY_INTENT_DATA" JSON extra and picks
 * either the invitable-friends Graph path or the friends list. Each request method logs in first
 * when there is no current access token. A successful login re-enters init, so the same mode is
 * dispatched again, this time with a token. setInvitableFri builds the list from each Graph
 * response's "data" array, sends it through handlerCallback with identifier 13 and finishes. Graph
 * errors and failed or cancelled logins finish without a callback.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.core.GData;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook获取邀请好友信息的SDK
 */

public class GdFacebookGetInvitableFriActivity extends GDBaseActivity {

    /**
     * Set only by fbLogin; onActivityResult forwards into it.
     */
    private CallbackManager callbackManager;

    private static final String TAG = "GdFacebookGetInvitableF";
    /**
     * Overwritten by each Graph request method with the current token's user id. It is used to
     * build the Graph path.
     */
    private String mFbUserId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        GDGetFBFriendsMode type = JSON.parseObject(intent.getStringExtra("PROXY_INTENT_DATA"), GDGetFBFriendsMode.class);
        // A missing mode, or JSON that parses to null, defaults to invitable friends. Values other
        // than the two handled cases start no request.
        if (type == null) {
            requestInvitalbleFriends();
        } else
            switch (type) {
                case GET_INVIALBE_FRIENDS:
                    requestInvitalbleFriends();
                    break;
                case GET_FRIENDS:
                    requestFriends();
                    break;
                default:
                    break;
            }
    }


    /**
     * Returns true whenever a current token object exists, whatever its expiry.
     */
    private boolean isFacebookTokenValid() {
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        if (fbToken != null) {
            return true;
        } else {
            return false;
        }
    }

    private void requestInvitalbleFriends() {
        Log.d(TAG, "requestInvitalbleFriends: ");
        if (isFacebookTokenValid()) {
            graphRequestWithInvitalbeFriends();
        } else {
            fbLogin();
        }
    }

    private void requestFriends() {
        Log.d(TAG, "requestFriends: ");
        if (isFacebookTokenValid()) {
            graphRequestWithFriends();
        } else {
            fbLogin();
        }
    }


    private void requestAllFriends() {
        Log.d(TAG, "requestAllFriends: ");
        if (isFacebookTokenValid()) {
            graphRequestWithAllFriends();
        } else {
            fbLogin();
        }
    }


    private void graphRequestWithInvitalbeFriends() {
        // Callers reach this only after isFacebookTokenValid returned true, so the current token
        // is non-null here.
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        try {
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + mFbUserId + "/invitable_friends",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {

                            FacebookRequestError error = response.getError();
                            // On error the activity just finishes, and the caller receives no
                            // handlerCallback for this failure.
                            if (error != null) {
                                LogUtil.e("FacebookGraphRequest/invitable_friends,onError: " + error.getErrorMessage());
                                getActivity().finish();
                            } else {
                                JSONArray invitableFriendData = response.getJSONObject().optJSONArray("data");
                                setInvitableFri(invitableFriendData);
                            }
                        }
                    });
            Bundle param = new Bundle();
            // Asks for up to 1000 entries in one page. Only this response's "data" array is read,
            // and further pages are not requested.
            param.putString("limit", "1000");
            request.setParameters(param);
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void graphRequestWithFriends() {
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();

        // newMyFriendsRequest queries the current user's friends list. The array passed to the
        // callback is only logged; the list is built from the response's "data" field.
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        Log.d(TAG, "onCompleted: " + jsonArray);
                        Log.d(TAG, "onCompleted: " + response.toString());
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            LogUtil.e("FacebookGraphRequest/me/friends,onError: " + error.getErrorMessage());
                            getActivity().finish();
                        } else {
                            JSONArray friendsArray = response.getJSONObject().optJSONArray("data");
                            setInvitableFri(friendsArray);
                        }
                    }
                });

        Bundle param = new Bundle();
        // picture is requested explicitly because setInvitableFri reads picture.data.url for each
        // friend.
        param.putString("fields", "id,name,picture");
        param.putString("limit", "1000");
        request.setParameters(param);
        request.executeAsync();
    }

    /**
     * Follows the same flow as the invitable-friends request but on the "taggable_friends" path,
     * and its response goes through setInvitableFri in the same way.
     */
    private void graphRequestWithAllFriends() {
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        try {
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + mFbUserId + "/taggable_friends",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {

                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                LogUtil.e("FacebookGraphRequest/invitable_friends,onError: " + error.getErrorMessage());
                                getActivity().finish();
                            } else {
                                JSONArray invitableFriendData = response.getJSONObject().optJSONArray("data");
                                setInvitableFri(invitableFriendData);
                            }
                        }
                    });
            Bundle param = new Bundle();
            param.putString("limit", "1000");
            request.setParameters(param);
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                        // Calling init again re-reads the mode from the intent. After login, the
                        // request the caller first asked for is therefore retried with the new
                        // token.
                        init();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
                        // Cancel and error end the activity without a handlerCallback.
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.e("fbLogin,onError: " + error.getMessage());
                        finish();
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("public_profile"));
    }


    /**
     * Turns each Graph entry into a GDFBFriend with an id, a name and a picture URL.
     */
    private void setInvitableFri(JSONArray friendsData) {
        List<GDFBFriend> entities = new ArrayList<>();
        // A null or empty array still produces a callback, with an empty list.
        if (friendsData == null || friendsData.length() == 0) {
            LogUtil.e("getInvitalbeFri/getFriends,friendsData == null || friendsData.length() == 0,回調空集合。");
        } else {
            for (int i = 0; i < friendsData.length(); i++) {
                // An entry without a nested picture.data object throws from getJSONObject and is
                // skipped. For example, a three-entry array where one entry lacks "picture" yields
                // a two-item list.
                try {
                    JSONObject friendsObj = friendsData.getJSONObject(i);
                    GDFBFriend entity = new GDFBFriend();
                    // optString gives an empty string instead of throwing when id or name is
                    // absent.
                    entity.setId(friendsObj.optString("id"));
                    entity.setName(friendsObj.optString("name"));
                    entity.setPictureUrl(friendsObj.getJSONObject("picture").getJSONObject("data").optString("url"));
                    entities.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.e("getInvitalbeFri/getFriends,friendsData: " + entities);
        // Identifier 13 marks this result, and the list is serialized by GDUtil.toExtraJson.
        handlerCallback(13, GDUtil.toExtraJson(entities));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the login activity's result so the LoginManager callback runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GData request) {

    }

    @Override
    public void requestFail(GData data) {

    }
}
