package com.facebook;

/**
 * Stand-in for the Facebook SDK's logging behaviour kinds (sign-in and sharing service): the one
 * kind the SDK turns on.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
