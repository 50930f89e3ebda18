package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app event logger (sign-in and sharing service). No network:
 * each app activation, event and purchase is recorded so a host can read it back.
 */
public class AppEventsLogger {

    /** Name recorded for activateApp. */
    public static final String EVENT_ACTIVATE_APP = "activate_app";
    /** Name recorded for logPurchase. */
    public static final String EVENT_PURCHASE = "purchase";

    private static final List<Event> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        record(new Event(EVENT_ACTIVATE_APP, null, null));
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(new Event(eventName, null, null));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record(new Event(EVENT_PURCHASE, purchaseAmount, currency));
    }

    /** Every recorded event so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    private static void record(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    /** One recorded event; amount and currency only for a purchase. */
    public static final class Event {
        public final String name;
        public final BigDecimal amount;
        public final Currency currency;

        Event(String name, BigDecimal amount, Currency currency) {
            this.name = name;
            this.amount = amount;
            this.currency = currency;
        }
    }
}
