package com.facebook;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's global setup (sign-in and sharing service). No network: it keeps
 * the application context, the debug flag and the logging behaviours it is given.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> LOGGING_BEHAVIORS = Collections.synchronizedSet(new HashSet<LoggingBehavior>());

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /** The application context given to sdkInitialize, or null before it. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.add(behavior);
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return LOGGING_BEHAVIORS.contains(behavior);
    }
}
