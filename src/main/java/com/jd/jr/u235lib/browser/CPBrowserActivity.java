/*
 * Fills the whole content area with a CPWebView, copies the page's own title into the title bar,
 * and exposes a PayJsFunction bridge to scripts under the name "pay". The URL to open comes from
 * the EXTRA_URL intent extra.
 */
package com.jd.jr.u235lib.browser;

import android.os.Bundle;
import android.view.ViewGroup;

import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.widget.web.CPWebView;
import com.jd.jr.u235lib.widget.web.PayJsFunction;
import com.wangyin.maframe.UIData;

/**
 * 网页页面: 在 CPWebView 中打开 extra "url", 标题栏显示网页标题; 返回键先在网页历史中后退, 没有历史时关闭页面
 */
public class CPBrowserActivity extends CPActivity {

    public static final String EXTRA_URL = "url";

    CPWebView mWebView;

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new CPWebView(this);
        setContentViewAndTitle(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), null, 0);
        mWebView.setOriginalTitleListener(new CPWebView.OriginalTitleListener() {
            @Override
            public void doSet(String title) {
                setSimpleTitle(title);
            }
        });
        // CommonJsFunction 已由 CPWebView 以 "android" 注册
        mWebView.addJavascriptInterface(new PayJsFunction(mWebView.getWebView()), "pay");
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * 网页调用 close(type) 关闭页面
     */
    public void finish(String type) {
        // The type argument is ignored; every call simply finishes the activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The null check guards the field, which is assigned only in onCreate.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
