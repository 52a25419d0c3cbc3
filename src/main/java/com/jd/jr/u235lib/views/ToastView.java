/*
 * Shows a short toast with the given text.
 */
package com.jd.jr.u235lib.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastView {

    public static void showWarningToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
