package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback (sign-in and sharing service): how a log-in or a
 * dialog reports its outcome.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    /** The error; null when the result named an error without a message. */
    void onError(FacebookException error);
}
