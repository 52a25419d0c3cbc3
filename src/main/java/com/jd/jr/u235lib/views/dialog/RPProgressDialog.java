/*
 * A plain ProgressDialog with no extra behaviour.
 */
package com.jd.jr.u235lib.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求等待框
 */
public class RPProgressDialog extends ProgressDialog {

    public RPProgressDialog(Context context) {
        super(context);
    }
}
