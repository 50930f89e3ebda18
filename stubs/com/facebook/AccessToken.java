package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token (sign-in and sharing service). The current token is
 * set by a finished log-in, cleared by log-out, and may be set by the host with
 * {@link #setCurrentAccessToken(AccessToken)}.
 */
public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Sets (or with null clears) the current token. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
