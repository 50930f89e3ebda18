/*
 * Turns stored Base64 text back into its original string, using AES with the fixed key in KEY;
 * only decoding is offered.
 */
package com.gd.platform.util;

import android.util.Base64;

import com.gd.utils.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 存储数据的编码：AES/ECB/PKCS5Padding，固定 16 字节密钥 KEY，外面一层 Base64（DEFAULT）。
 * 这是数据编码，不是保密手段。
 */
public class AES {
    public static final String KEY = "gdValvivikStatus";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AES() {
    }

    /**
     * Base64 的 AES 密文 → 明文（UTF-8）；不是这种编码的文本返回 null
     */
    public static String decode(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // Runs Base64 decoding, then AES decryption with the padding removed, then UTF-8
            // decoding. Bad Base64, a wrong block length or bad padding throws, and the catch
            // below handles it.
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("AES.decode failed", e);
            return null;
        }
    }
}
