package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception (sign-in and sharing service): a failed log-in or
 * dialog, with its message.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
