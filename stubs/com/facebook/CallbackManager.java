package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (sign-in and sharing service). Log-in and the
 * dialogs start an activity for a result under their own request code; the activity's
 * onActivityResult hands that result here, and the callback registered for the code gets it:
 * <ul>
 * <li>a result whose data holds the extra {@link #EXTRA_ERROR} → onError, with a FacebookException
 * carrying that extra's text (null when the extra's value is null);</li>
 * <li>otherwise {@code RESULT_OK} → onSuccess;</li>
 * <li>any other result code → onCancel.</li>
 * </ul>
 * So a host answers a dialog or log-in by handing the activity a result.
 */
public class CallbackManager {

    /** Result extra (String) naming an error; its value is the error message. */
    public static final String EXTRA_ERROR = "com.facebook.stub.error";

    /** Receives the result for one request code. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    CallbackManager() {
    }

    /** Routes later results for requestCode to handler (replacing an earlier one). */
    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns true when a callback was registered for requestCode and got the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    /**
     * Delivers an error or a cancel to callback as the class comment says; returns false (and
     * delivers nothing) for a successful result, which the caller then delivers.
     */
    public static boolean deliverErrorOrCancel(FacebookCallback<?> callback, int resultCode, Intent data) {
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            String message = data.getStringExtra(EXTRA_ERROR);
            callback.onError(message == null ? null : new FacebookException(message));
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
