package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's entry point (ad attribution service). No network: it records
 * what the SDK is given (dev key, debug flag, currency, tracked events) so a host can read it back,
 * and offers the static members that {@code AppsFlyerLib$4} calls.
 *
 * This class must declare no anonymous or numbered inner classes: the project's own class
 * {@code AppsFlyerLib$4} shares their binary-name space.
 */
public class AppsFlyerLib {

    /** The SDK's own SharedPreferences file. */
    public static final String PREFS_NAME = "appsflyer-data";

    /** The game's conversion listener; null when none is set. */
    static AppsFlyerConversionListener ˋॱ;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private String currencyCode;
    private final List<Event> trackedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    /** Records the event with the currency set at that moment. */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? null : new HashMap<>(eventValues);
        trackedEvents.add(new Event(eventName, values, currencyCode));
    }

    public synchronized void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public synchronized boolean isDebugLog() {
        return debugLog;
    }

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized String getCurrencyCode() {
        return currencyCode;
    }

    /** Every tracked event so far, oldest first. */
    public synchronized List<Event> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
    }

    /** Hands attribution data to the game's listener, if one is set. */
    static void access$8100(Map<String, String> map) {
        if (ˋॱ != null) {
            ˋॱ.onAppOpenAttribution(map);
        }
    }

    /** Saves a string in the SDK's own SharedPreferences file. */
    static void ˏ(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** One tracked event: its name, its values (may be null) and the currency code at that time. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String currencyCode;

        Event(String name, Map<String, Object> values, String currencyCode) {
            this.name = name;
            this.values = values;
            this.currencyCode = currencyCode;
        }
    }
}
