/*
 * Info-level logging wrapper.
 */
package com.jd.jr.u235lib.util;

import android.util.Log;

public class SmartLog {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(tag, String.valueOf(msg));
    }
}
