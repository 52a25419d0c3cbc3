/*
 * Logging with the fixed tag "RedPacket" at info and error level.
 */
package com.jd.jr.u235lib.utils;

import android.util.Log;

/**
 * 红包页面日志
 */
public class LogUtil {

    private static final String TAG = "RedPacket";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
