/*
 * String settings kept in the private "u235" preferences file.
 */
package com.jd.jr.u235lib.util;

import android.content.Context;

/**
 * 以字符串保存在 "u235" 偏好文件中的设置
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "u235";

    /** 未保存时为 "" */
    public static String getParam(Context context, String key) {
        // A key that was never written returns "" instead of null.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setParam(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getParam already sees the value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
