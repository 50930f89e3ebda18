package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph response (sign-in and sharing service): the graph object
 * a request got, or the error it got instead.
 */
public final class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** Null when the request got data. */
    public FacebookRequestError getError() {
        return error;
    }

    /** Null when the request got an error. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? error : jsonObject) + "}";
    }
}
