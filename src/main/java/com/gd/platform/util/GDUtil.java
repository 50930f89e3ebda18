/*
 * Provides two string helpers: fastjson serialization of any object, and Base64 of a string's
 * UTF-8 bytes with NO_WRAP so the output has no line breaks.
 */
package com.gd.platform.util;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

public class GDUtil {

    private GDUtil() {
    }

    /**
     * 转成 JSON 文本（fastjson），交给游戏或存起来
     */
    public static String toExtraJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * UTF-8 文本的 Base64（不换行）
     */
    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
