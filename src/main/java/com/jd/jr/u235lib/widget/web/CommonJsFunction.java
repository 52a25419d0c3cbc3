/*
 * Bridges page script to the host screen. Script can keep string values in a per-view cache and
 * read them back through a named callback. It can also show a toast, change the title bar and its
 * menu, and close the screen. Script calls arrive off the UI thread, so cache access locks this
 * object and every UI change is posted with runOnUiThread. The map is created lazily and is read
 * and refilled by CPWebView's saved-state code.
 */
package com.jd.jr.u235lib.widget.web;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.title.entity.CPAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonJsFunction implements Serializable {
    /**
     * Null until the first cache call or setmCacheMap, so getCacheMap can return null.
     */
    HashMap<String, String> mCacheMap = null; // 缓存池
    CPWebView mWebView = null; // webView
    CPActivity mActivity = null; // activity
    private static final String TITLE_SHOW = "1";

    private static final long serialVersionUID = 1L;

    public CommonJsFunction(CPWebView webView) {
        mWebView = webView;
        // The web view's context must be a CPActivity, or construction throws a
        // ClassCastException.
        mActivity = (CPActivity) mWebView.getContext();
    }

    public HashMap<String, String> getCacheMap() {
        return mCacheMap;
    }

    public void setmCacheMap(HashMap<String, String> mCacheMap) {
        this.mCacheMap = mCacheMap;
    }

    /**
     * 将数据放入缓存
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public synchronized void putCache(String key, String value) {
        initCache();
        mCacheMap.put(key, value);
    }

    /**
     * 获取缓存的数据
     *
     * @param key
     * @param callbackName
     */
    @JavascriptInterface
    public void getCache(final String key, final String callbackName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cached;
                // Reads under the same lock the synchronized writers hold.
                synchronized (CommonJsFunction.this) {
                    initCache();
                    cached = mCacheMap.get(key);
                }
                // 转义缓存值，防止其破坏或注入脚本；没有的键给空串
                String value = (cached == null ? "" : cached)
                        .replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Calls the page function named callbackName with the value as one single-quoted
                // string. For example, the value a'b runs callbackName('a\'b').
                mWebView.loadUrl("javascript:" + callbackName + "('"
                        + value + "')");
            }
        });

    }

    /**
     * 移除指定的数据
     *
     * @param key
     */
    @JavascriptInterface
    public synchronized void removeCache(String key) {
        initCache();
        mCacheMap.remove(key);
    }

    /**
     * 清空缓存
     */
    @JavascriptInterface
    public synchronized void removeAllCache() {
        initCache();
        mCacheMap.clear();
    }

    /**
     * 初始化缓存
     */
    final void initCache() {
        // Callers hold the object lock, so two threads cannot each create a separate map.
        if (mCacheMap == null) {
            mCacheMap = new HashMap<String, String>();
        }
    }

    /**
     * 显示Toast提示
     */
    @JavascriptInterface
    public void alert(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CPToast.makeText(text).show();
            }
        });
    }

    /**
     * 设置页面标题
     */
    @JavascriptInterface
    public void setTitleName(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.setSimpleTitle(title);
            }
        });
    }

    /**
     * 设置页面标题是否可见
     */
    @JavascriptInterface
    public void setTitleVisible(final String visible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "1" shows the bar. Any other value, null included, hides
                // it.
                mActivity.setTitleBarVisible(TITLE_SHOW.equals(visible));
            }
        });
    }

    /**
     * 传入标题按钮数组
     */
    @JavascriptInterface
    public void setTitleMenu(final String actionsJson) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Expects a JSON array of CPAction objects, which Gson builds into an
                    // ArrayList for the List type.
                    ArrayList<CPAction> actions = new Gson().fromJson(
                            actionsJson, new TypeToken<List<CPAction>>() {
                            }.getType());
                    mActivity.setActions(actions);
                } catch (Exception e) {
                    // 解析失败时不设置按钮
                }

            }
        });
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

}
