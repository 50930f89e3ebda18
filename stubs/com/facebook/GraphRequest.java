package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph request (sign-in and sharing service). No network: a
 * request answers from the graph data the host put in with {@link #putGraphData(String, JSONObject)}
 * for its path, where a leading "me" stands for the token's user id on both sides. The
 * parameters "limit" (at most that many "data" entries) and "fields" (only those keys of each
 * "data" entry) are applied. No token, or no data for the path, answers a FacebookRequestError.
 * executeAsync calls back on the main thread.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        /** objects: the "data" entries, null when the response holds none (an error). */
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final Map<String, JSONObject> GRAPH_DATA = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The host's part: the graph object answering graphPath ("/me/friends", "/123/apprequests"); null removes it. */
    public static void putGraphData(String graphPath, JSONObject data) {
        synchronized (GRAPH_DATA) {
            if (data == null) {
                GRAPH_DATA.remove(graphPath);
            } else {
                GRAPH_DATA.put(graphPath, data);
            }
        }
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", response -> {
            JSONArray data = response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data");
            callback.onCompleted(data, response);
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(respond()));
    }

    private GraphResponse respond() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An access token is required for " + graphPath));
        }
        String wanted = resolve(graphPath);
        JSONObject found = null;
        synchronized (GRAPH_DATA) {
            for (Map.Entry<String, JSONObject> entry : GRAPH_DATA.entrySet()) {
                if (resolve(entry.getKey()).equals(wanted)) {
                    found = entry.getValue();
                }
            }
        }
        if (found == null) {
            return new GraphResponse(null, new FacebookRequestError("No graph data for " + graphPath));
        }
        try {
            return new GraphResponse(applyParameters(new JSONObject(found.toString())), null);
        } catch (JSONException | NumberFormatException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }

    // "/me/x" and "me/x" become "<userId>/x".
    private String resolve(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.equals("me") || p.startsWith("me/")) {
            p = accessToken.getUserId() + p.substring(2);
        }
        return p;
    }

    private JSONObject applyParameters(JSONObject object) throws JSONException {
        JSONArray data = object.optJSONArray("data");
        if (data == null || parameters == null) {
            return object;
        }
        String limit = parameters.getString("limit");
        String fields = parameters.getString("fields");
        int count = limit == null ? data.length() : Math.min(data.length(), Integer.parseInt(limit.trim()));
        JSONArray out = new JSONArray();
        for (int i = 0; i < count; i++) {
            Object entry = data.get(i);
            if (fields != null && entry instanceof JSONObject) {
                JSONObject kept = new JSONObject();
                for (String field : fields.split(",")) {
                    field = field.trim();
                    if (((JSONObject) entry).has(field)) {
                        kept.put(field, ((JSONObject) entry).get(field));
                    }
                }
                entry = kept;
            }
            out.put(entry);
        }
        object.put("data", out);
        return object;
    }
}
