/*
 * A dialog showing the layout's progress indicator with one line of text.
 */
package com.jd.jr.u235lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jd.lib.sonicredpacket.R;

/**
 * 网络请求等待框: 转圈加一行提示
 */
public class CPProgressDialog extends Dialog {

    private TextView mMsgTxt;

    /**
     * Takes an Activity because a dialog needs an Activity window.
     */
    public CPProgressDialog(Activity activity) {
        super(activity, R.style.u235_dialog);
        setContentView(R.layout.u235_progress_dialog);
        mMsgTxt = (TextView) findViewById(R.id.tv_progress_dialog_msg);
    }

    public void setMessage(String msg) {
        // Can be called before or after show, since the text view exists from construction.
        mMsgTxt.setText(msg);
    }
}
