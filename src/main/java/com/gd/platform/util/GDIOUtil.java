/*
 * Reads a file fully into memory and decodes it as UTF-8, logging the error and returning null if
 * anything fails.
 */
package com.gd.platform.util;

import android.content.Context;

import com.gd.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GDIOUtil {

    private GDIOUtil() {
    }

    /**
     * 读出一个崩溃日志文件的全文（UTF-8）；读不了时为 null
     */
    public static String readCrashLog(Context context, File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the file in 4096-byte chunks until read returns -1 at end of file; all of it
            // is held in memory before decoding.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("readCrashLog " + file, e);
            return null;
        } finally {
            // The stream is closed on both paths, and a failure while closing is ignored so it
            // cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
