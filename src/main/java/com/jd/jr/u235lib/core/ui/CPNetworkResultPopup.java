/*
 * Holds the settings for a network-result popup (an activity, a message, two callback listeners
 * and a content-bury flag) set through chained setters before show() builds a CPDialog. Each
 * setter stores its argument and returns the same instance, so calls can be strung together.
 */
package com.jd.jr.u235lib.core.ui;

import android.app.Activity;

import com.jd.jr.u235lib.widget.dialog.CPDialog;

/**
 * Class Description
 * 网络结果弹窗 {@link com.jd.jr.u235lib.core.ui.CPNetworkResultPopup}
 *
 */
public class CPNetworkResultPopup {
    public static final int REQUESTCODE_MODULE = 0x0299;

    private Activity mActivity = null;
    private CPDialog mDialog;

    private String mMessage = null;
    private OnCustomListener mCustomListener = null;
    private OnContinueListener mContinueListener = null;

    private boolean mBuryContent = false;

    public interface OnCustomListener {
        /** 自定义回调 */
        void onCustom();
    }

    public interface OnContinueListener {
        /** 继续回调 */
        void onContinue();
    }

    public CPNetworkResultPopup setOnCustomListener(final OnCustomListener listener) {
        mCustomListener = listener;
        return this;
    }

    public CPNetworkResultPopup setOnContinueListener(final OnContinueListener listener) {
        mContinueListener = listener;
        return this;
    }

    /**
     * Builds a new CPDialog from mActivity on each call, replacing any earlier one, and gives it
     * an empty title and message.
     */
    public void show() {
            mDialog = new CPDialog(mActivity);
            mDialog.setTitle("").setMsg("");
    }

    public CPNetworkResultPopup setContentBury(boolean isNeeded) {
        mBuryContent = isNeeded;
        return this;
    }
}
