/*
 * Wraps a scrolling web view, a progress bar and an error view in one frame layout and configures
 * them once in initView. Page events flow from the web view client and the chrome client into the
 * progress bar, the error-view toggle and the optional loading, error and title listeners that
 * callers set. A CommonJsFunction object is exposed to page script under the name "android". Its
 * key-value cache is written into the saved instance state as JSON and put back into it on
 * restore. The remaining public methods forward to the inner web view.
 */
package com.jd.jr.u235lib.widget.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.lib.sonicredpacket.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"NewApi", "InflateParams"})
public class CPWebView extends FrameLayout {
    CPScrollWebView mWebView; // webView
    // Optional. Every callback checks it for null, so pages load without one.
    LoadingListener mLoadingListener = null;
    LoadinglErrorListener mLoadingErrorListener;
    private OriginalTitleListener mOriginalTitleListener; // 原生获得的标题监听
    private ProgressBar mProgressBar; // 进度条

    // Shown in place of the web view when a page load fails. Tapping it reloads the page.
    View mErrorView;

    // Created in initView. The saved-state methods read and refill its cache.
    private CommonJsFunction mExternalUserImplement = null; // 内部提供给外部js调用的函数

    // Callers subclass this to follow page loads. Overrides of onPageStarted or onPageFinished
    // must call super, or isLoading stops tracking the load.
    public static abstract class LoadingListener {
        /**
         * True between the start and finish callbacks that the web view client forwards.
         */
        private boolean isLoading = false;

        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            isLoading = true;
        }

        protected void onProgressChanged(int newProgress) {

        }

        protected void onPageFinished(WebView view, String url) {
            isLoading = false;
        }

        public boolean isLoading() {
            return isLoading;
        }
    }

    public interface LoadinglErrorListener {
        void doError();
    }

    public interface OriginalTitleListener {
        void doSet(String title);
    }

    public CPWebView(Context context) {
        super(context);
        initView(context);
    }

    public CPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // Returns the text after the last slash, so a/b/c.apk gives c.apk. With no slash, lastIndexOf
    // gives -1 and the whole string comes back. A trailing slash yields an empty string, and a
    // null input throws.
    public static String getDownloadFileName(String urlStr) {
        return urlStr.substring(urlStr.lastIndexOf("/") + 1);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context) {
        // Inflates with attachToRoot true, so the returned view is this frame itself and the
        // lookups search its new children.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.u235_webview, this, true);
        // The layout must hold a CPScrollWebView under this id, or the cast throws.
        mWebView = (CPScrollWebView) contentView
                .findViewById(R.id.jdpay_web_internal);
        mProgressBar = (ProgressBar) contentView
                .findViewById(R.id.progressbar_internal);
        mErrorView = contentView.findViewById(R.id.webview_errorview);

        // Retries by reloading. The web view client hides the error view again when the reload
        // finishes without a recorded failure.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // Form data and passwords are not stored, and pages are fetched from the network rather
        // than the HTTP cache.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置字符编码

        // Lays the page out at the view's width and starts zoomed out so the content fits.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);

        // Appends a fixed marker and the channel from RunningContext to the default user agent
        // sent with each request.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "*#@u235SDK*#@u235Channel=" + RunningContext.getUAChannel());


        // 如果被设定为true，那么WebView不会从网络下载图片
        webSettings.setBlockNetworkImage(false);
        // 是在WebView中否阻止网络资源加载
        webSettings.setBlockNetworkLoads(false);

        // App cache, web databases and geolocation data sit in private app directories. The
        // database and geolocation data share the same "database" directory.
        webSettings.setAppCacheEnabled(true); // app级缓存
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath()); // 缓存路径
        webSettings.setDatabaseEnabled(true); // 启用数据库
        webSettings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE)
                .getPath()); // 数据库路径
        webSettings.setGeolocationEnabled(true); // 定位权限
        webSettings.setGeolocationDatabasePath(getContext().getDir("database",
                Context.MODE_PRIVATE).getPath()); // 地理定位数据库路径
        webSettings.setDomStorageEnabled(true); // HTML5的DOM
        // setDisplayZoomControls exists only from API 11. Pinch zoom stays available while the
        // on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false); // 去除缩放按钮
        }
        // 禁止file协议页面访问其他文件及任意来源
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Both clients are installed here, before any load a caller can start, so every page's
        // events reach the error view, progress bar and listeners.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new CustomChromeClient());
        mExternalUserImplement = new CommonJsFunction(this);
        // Page script reaches this object as window.android. The same object is what
        // onSaveInstanceState serializes the cache from.
        mWebView.addJavascriptInterface(mExternalUserImplement, "android");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTransParent(boolean isTransparent) {
        if (isTransparent) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            this.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            mWebView.setBackgroundColor(getResources().getColor(R.color.common_bg));
            this.setBackgroundColor(getResources().getColor(R.color.common_bg));
        }
    }

    // Remembers the URL of the last failed load so onPageFinished can tell a failed page from a
    // good one.
    private WebViewClient mWebViewClient = new WebViewClient() {

        // Set by onReceivedError. Cleared by a new navigation, or once the error view has been
        // shown for it.
        private String mFailUrl = null;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重置
            mFailUrl = null;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mFailUrl = failingUrl;
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Tells the caller at once. The error view itself only appears when the failed URL
            // finishes.
            if (mLoadingErrorListener != null) {
                mLoadingErrorListener.doError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadingListener != null) {
                mLoadingListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The listener hears about every finish, failed or not, before the views are toggled.
            if (mLoadingListener != null) {
                mLoadingListener.onPageFinished(view, url);
            }
            // No failure is recorded, so the page counts as loaded: the web view is shown and the
            // error view hidden.
            if (null == mFailUrl) {
                super.onPageFinished(view, url);
                isShowErrorView(false);
            } else {
                // Only the finish of the exact URL that failed shows the error view. A finish for
                // any other URL leaves the views and mFailUrl as they are.
                if (mFailUrl.equals(url)) {
                    isShowErrorView(true);
                    mFailUrl = null;
                }
                super.onPageFinished(view, url);
            }
        }

        private void isShowErrorView(boolean isShow) {
            if (isShow) {
                mErrorView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request before the default handling runs.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    };

    // Feeds load progress to the progress bar and listener and page titles to the title listener.
    // It also asks the user before granting location access.
    public class CustomChromeClient extends WebChromeClient {
        /**
         * Alerts and prompts keep the default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) { // 当显示网页的标题时调用该方法
            // The title reported by the page is passed on, and it is dropped when no listener is
            // set.
            if (mOriginalTitleListener != null) {
                mOriginalTitleListener.doSet(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The bar hides only at exactly 100 and reappears for any lower value, so each new
            // load shows it again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
            if (mLoadingListener != null) {
                mLoadingListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback callback) {
            // Answers the callback from the dialog's buttons. The third argument false means the
            // choice is not kept, so the same origin is asked again on its next request.
            new AlertDialog.Builder(getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    // Carries the script cache as one JSON string next to the frame layout's own state.
    public static class SavedState extends BaseSavedState {
        /**
         * Null when the cache object was missing or serialization threw.
         */
        String cacheMap = null;

        /**
         * Reads in the same order writeToParcel writes: the parent state first, then the string.
         */
        private SavedState(Parcel in) {
            super(in);
            cacheMap = in.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(cacheMap);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Gson turns a null map into the text "null", which restore reads back as no map.
        if (mExternalUserImplement != null) {
            try {
                ss.cacheMap = new Gson().toJson(mExternalUserImplement
                        .getCacheMap());
            } catch (Exception e) {
                // 序列化失败时不保存缓存
            }
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        if (mExternalUserImplement != null) {
            HashMap<String, String> cacheMap = null;
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // A null string or "null" gives a null map, and then nothing is restored.
            cacheMap = new Gson().fromJson(ss.cacheMap, type);
            if (cacheMap != null) {
                // Entries are merged into the current cache through putCache. Equal keys are
                // overwritten, and keys not in the saved map stay.
                for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                    mExternalUserImplement.putCache(entry.getKey(), entry.getValue());
                }
            }
        }

        // The parent state is unwrapped and handed on after the cache has been refilled.
        super.onRestoreInstanceState(ss.getSuperState());
    }

    // /////////////////////// 以下是对 webview 方法的适配 /////////////////////////////

    public WebView getWebView() {
        return mWebView;
    }

    // A null object, or a null or empty name, is ignored instead of being registered.
    public void addJavascriptInterface(Object object, String name) {
        if (object == null || TextUtils.isEmpty(name)) {
            return;
        }
        mWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadData(String data) {
        // Loads the string as UTF-8 HTML with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingErrorListener(LoadinglErrorListener listener) {
        mLoadingErrorListener = listener;
    }

    public void setOriginalTitleListener(OriginalTitleListener listener) {
        mOriginalTitleListener = listener;
    }
}
