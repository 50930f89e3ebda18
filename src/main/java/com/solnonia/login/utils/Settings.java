package com.solnonia.login.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared settings: the executor requests run on, and the application's meta-data.
 */
public class Settings {
    private static final Object LOCK = new Object();
    private static Executor executor;

    /**
     * One executor for the whole process, created on first use. Each request runs on one of
     * its background threads.
     */
    public static Executor getExecutor() {
        synchronized (LOCK) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            return executor;
        }
    }

    /**
     * Reads a value from the application's meta-data. Returns null when there is no meta-data,
     * no value under key, or a value that is not of the given type.
     */
    public static <T> T getMetaData(Context context, String key, Class<T> type) {
        Bundle metaData = context.getApplicationContext().getApplicationInfo().metaData;
        if (metaData == null) {
            return null;
        }
        Object value = metaData.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
