package com.facebook;

/**
 * Stand-in for the Facebook SDK's graph request error (sign-in and sharing service): why a graph
 * request got no data.
 */
public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{errorMessage=" + errorMessage + "}";
    }
}
