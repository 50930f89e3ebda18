/*
 * Static entry points for SDK startup, logout, event logging and crash-log upload. init sets up
 * GDInfo, the Facebook SDK and app-event tracking, then runs checkCrashLog, which reads crash
 * files from a package-specific folder on external storage and sends them. actionLog and
 * checkCrashLog share one lazily created GDLogAction, built with the context of whichever runs
 * first. getSignature returns the app's first signing certificate as a character string, or null
 * when the package lookup fails.
 */
package com.gd.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.action.GDLogAction;
import com.gd.platform.util.GDIOUtil;
import com.gd.sdk.GDLib;

import java.io.File;
import java.util.ArrayList;

public class GDApp {

    private static GDLogAction logAction;
    public static boolean isFireBaseInit = false;

    public GDApp() {

    }

    /**
     * Every step gets the application context, so anything that keeps it holds the app-wide
     * context rather than the caller's Activity; the crash-log check runs last and may create the
     * shared GDLogAction.
     */
    public static void init(Context context) {
        GDInfo.getInstance().init(context.getApplicationContext());
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        AppEventsLogger.activateApp(context.getApplicationContext());
        checkCrashLog(context.getApplicationContext());
    }

    /**
     * Clears the saved auto-login flag, so the next start asks for a login again.
     */
    public static void logoutSdk(Context c) {
        //关闭自动登录
        GDLib.getInstance().getConfigSP(c).setLoginFree(false);
        // The Facebook logout only runs once the SDK has been initialized, for example by init.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    public static void actionLog(Context context) {
        // The first caller's context is kept for the life of the process; later calls reuse the
        // same GDLogAction.
        if (logAction == null) {
            logAction = new GDLogAction(context);
            logAction.setContext(context);
        }
        logAction.gdLogEvent();
    }

    public static void checkCrashLog(Context context) {
        if (Environment.getExternalStorageDirectory().toString() + File.separator == null) {
            return;
        }

        // The directory ends in the package name followed by gdcrash, for example
        // .../com.example.game/gdcrash/.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "valvivik" + File.separator +
                context.getPackageName() + File.separator + "gdcrash" + File.separator;
        ArrayList<String> crashLog = new ArrayList<>();
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // collected.
        if (files != null) {
            for (File f : files) {
                // Empty files are skipped, so only files with content become entries in the upload
                // list.
                if (f.exists() && f.length() > 0) {
                    crashLog.add(GDIOUtil.readCrashLog(context, f));
                }
            }
        }
        JSON.parseArray(JSON.toJSONString(crashLog));
        if (logAction == null) {
            logAction = new GDLogAction(context);
            logAction.setContext(context);
        }
        // The GDLogAction is created even when nothing was found, but sendCrashLog is only called
        // with at least one entry.
        if (crashLog.size() > 0) {
            logAction.sendCrashLog(crashLog);
        }
    }

    public static String getSignature(Context context){
        PackageInfo packageInfo;
        String key = null;
        try {
            // GET_SIGNATURES fills packageInfo.signatures; element 0 is the first signer, and
            // toCharsString turns its bytes into a hex character string.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signs = packageInfo.signatures;
            android.content.pm.Signature sign = signs[0];
            key = sign.toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return key;
    }

}
