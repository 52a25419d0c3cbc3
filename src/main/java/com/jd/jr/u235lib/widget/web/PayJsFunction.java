/*
 * Exposes one script call that closes the hosting screen with a type string. It also holds one
 * callback name in a static field shared by every instance.
 */
package com.jd.jr.u235lib.widget.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;

public class PayJsFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so one value is shared by all instances and outlives them until it is cleared.
     */
    private static String sJsCallback = null;

    private WebView mWebView = null;
    Activity mActivity = null;

    public PayJsFunction(WebView webView) {
        mWebView = webView;
        // The web view must have been created with an Activity context, or the cast throws.
        mActivity = (Activity) mWebView.getContext();
    }

    public static String getJsCallback() {
        return sJsCallback;
    }

    private static void setJsCallBack(String jsCallback) {
        sJsCallback = jsCallback;
    }

    public static void clearJsCallback() {
        sJsCallback = null;
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void close(final String type) {
        // Runs on the UI thread because script calls come from another thread. The screen must be
        // a CPBrowserActivity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CPBrowserActivity) mActivity).finish(type);
            }
        });
    }
}
