/*
 * Locates a file fetched through the system DownloadManager and, when its state allows, hands it
 * to the package installer. installFile checks the DownloadFile flags, then calls getDownloadFile
 * to map the download id to a local File. It launches an install view intent only when a file is
 * found.
 */
package com.solnonia.pt.gamecashflow.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.solnonia.pt.gamecashflow.model.DownloadFile;

import java.io.File;

public class FileDownloadUtils {

    /**
     * Queries DownloadManager for the row with this id and converts its COLUMN_LOCAL_URI to a File
     * path. Returns null when the cursor is null or empty, or when the local URI is null. The
     * cursor is closed on both return paths.
     */
    public static File getDownloadFile(Activity activity, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {

            cursor.moveToFirst();
            File file = null;
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localUri != null) {
                file = new File(Uri.parse(localUri).getPath());
            }
            cursor.close();
            return file;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public static void installFile(Activity activity, DownloadFile file) {
        if (file == null) {
            return;
        }
        if (file.getFileId() == -1) {
            return;
        }
        // Installation proceeds only when downloaded is TRUE and hasInstalled is FALSE. A null in
        // either flag stops it, as do a null file and an id of -1.
        if (file.getDownloaded() != Boolean.TRUE) {
            return;
        }
        if (file.getHasInstalled() != Boolean.FALSE) {
            return;
        }
        File downloadFile = getDownloadFile(activity, file.getFileId());
        if (downloadFile != null) {
            // ACTION_VIEW with the APK MIME type opens the installer, and FLAG_ACTIVITY_NEW_TASK
            // starts it as a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
