/*
 * Persists download-file state in a private SharedPreferences store and offers static helpers that
 * read and write the same state as Bundle entries. The constructor opens the store and assigns it
 * to the inherited cache field. The static methods only touch the Bundle passed in. Each put
 * method checks its Bundle through LoginUtils.notNull, and the three Boolean setters also check
 * the value.
 */
package com.solnonia.pt.gamecashflow.operator;

import android.content.Context;
import android.os.Bundle;

import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.utils.LoginUtils;

public class DownloadFileCachingOperator extends CachingOperator {
    private static final String CACHE_KEY = "com.solnonia.pt.gamecashflow.SharedPreferencesDownloadFile.Cache";

    public static final String FILEID_KEY = "com.solnonia.pt.gamecashflow.FileId";
    public static final String HAS_INSTALLED_KEY = "com.solnonia.pt.gamecashflow.HasInstalled";
    private static final String DOWNLOADED_KEY = "com.solnonia.pt.gamecashflow.Downloaded";
    private static final String IGNORED_KEY = "com.solnonia.pt.gamecashflow.Ignored";

    public DownloadFileCachingOperator(Context context) {
        LoginUtils.notNull(context, "context");
        // Falls back to the given context when getApplicationContext returns null, so the
        // preferences lookup always has a context to use.
        Context applicationContext = context.getApplicationContext();
        context = (applicationContext != null) ? applicationContext : context;
        cache = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Returns false for a null bundle, and for one whose file id is -1 while the ignored flag is
     * false. For example, id -1 with ignored true counts as information, and so does any id other
     * than -1. Bundle.getLong and getBoolean return 0 and false for absent keys, so the autoboxed
     * values here are never null.
     */
    public static boolean hasInformation(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        Long fileId = bundle.getLong(FILEID_KEY);
        Boolean ignore = bundle.getBoolean(IGNORED_KEY);
        if ((fileId == null || fileId == -1) &&
                (ignore == null || ignore == false)
                ) {
            return false;
        }
        return true;
    }

    /**
     * An absent key yields 0 from Bundle.getLong, not -1.
     */
    public static Long getFileId(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");

        return bundle.getLong(FILEID_KEY);
    }

    public static void putFileId(Bundle bundle, Long value) {
        LoginUtils.notNull(bundle, "bundle");
        bundle.putLong(FILEID_KEY, value);
    }

    /**
     * Returns false when the key is absent, since Bundle.getBoolean defaults to false; the same
     * holds for the other Boolean getters.
     */
    public static Boolean getHasInstalled(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");

        return bundle.getBoolean(HAS_INSTALLED_KEY);
    }

    public static void putHasInstalled(Bundle bundle, Boolean value) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(value, "value");

        bundle.putBoolean(HAS_INSTALLED_KEY, value);
    }

    public static Boolean getDownloaded(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");

        return bundle.getBoolean(DOWNLOADED_KEY);
    }

    public static void putDownloaded(Bundle bundle, Boolean value) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(value, "value");

        bundle.putBoolean(DOWNLOADED_KEY, value);
    }

    public static Boolean getIgnored(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");

        return bundle.getBoolean(IGNORED_KEY);
    }

    public static void putIgnored(Bundle bundle, Boolean value) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(value, "value");

        bundle.putBoolean(IGNORED_KEY, value);
    }
}
