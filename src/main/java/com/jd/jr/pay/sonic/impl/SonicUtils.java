/*
 * Runs HTTP POSTs and file downloads on worker threads and hands results back to listeners through
 * one shared static Handler. sendRequest stores the listener, creates the handler on its first
 * call, and starts an HTTPThread. That thread calls submitPostData and sends the resulting string
 * to MyHandler, which parses it as an HttpResponse or reports an error. DownloadFileThread posts
 * its result through the same handler, so download relies on an earlier sendRequest having created
 * it. initScreenParm fills the resolution and dpi that submitPostData sends as JSON in the
 * User-Agent header.
 */
package com.jd.jr.pay.sonic.impl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.jd.lib.sonicredpacket.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class SonicUtils {

    /**
     * Returned for any non-200 status; it starts with "httpError", so MyHandler routes it to
     * onError.
     */
    private static final String ERR = "httpError";
    /**
     * Stays empty until initScreenParm receives an Activity, and is then reused for every later
     * request.
     */
    private static String resolution = "";
    private static String dpi = "";
    private static String DATA = "data";
    /**
     * Only one listener is held at a time, and each sendRequest overwrites it, so an earlier
     * request's response goes to the newest listener.
     */
    private static HttpCallBackListener mHttpCallBackListener;

    /**
     * Created lazily by the first sendRequest and reused afterwards, so callbacks run on that
     * first caller's Looper thread.
     */
    private static MyHandler myHandler;

    /**
     * Keeps the context only weakly so a pending response does not keep it alive; once the context
     * is collected, results are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<Context> mWeakReference;

        public MyHandler(Context c) {
            mWeakReference = new WeakReference<Context>(c);
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // With the context gone, no callback fires at all, not even onFinish.
            Context c = mWeakReference.get();
            if (c == null) {
                return;
            }
            Bundle b = msg.getData();
            String strData = b.getString(DATA);
            if (mHttpCallBackListener != null && strData != null) {
                // This prefix matches both ERR and the exception texts built in submitPostData,
                // and every such error is reported with code -1.
                if (strData.startsWith("httpError")) {
                    mHttpCallBackListener.onError(-1, strData);
                } else {
                    Gson gson = new Gson();
                    mHttpCallBackListener.onSuccess(gson.fromJson(strData, HttpResponse.class));
                }

                // Runs after either onSuccess or onError, but only when a listener and data were
                // present.
                mHttpCallBackListener.onFinish();
            }
        }
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and then closes it; an IOException mid-read
     * keeps whatever bytes arrived before it.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
        } finally {
            try {
                inputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
        // Decodes with the platform default charset, not the charset passed to submitPostData.
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    /**
     * The download thread starts only when a listener exists and its onStart returns true;
     * otherwise nothing happens and no callback follows.
     */
    protected static void download(final Context context, String strUrlPath, HttpDownloader.DownLoadListener listener) {

        if (listener != null && listener.onStart()) {
            Thread thread = new DownloadFileThread(context, strUrlPath, listener);
            thread.start();

        }

    }

    static class DownloadFileThread extends Thread {
        String url;
        HttpDownloader.DownLoadListener listener;
        Context context;

        public DownloadFileThread(Context context, String strUrlPath, HttpDownloader.DownLoadListener listener) {
            super();
            url = strUrlPath;
            this.listener = listener;
            this.context = context;
        }

        public void run() {
            HttpDownloader httpDownloader = new HttpDownloader();
            final String fileData = httpDownloader.downloadFiles(url);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The literal "fail" from downloadFiles marks a failure, reported as code
                        // 100 with the localized license-download message.
                        if (fileData.equals("fail")) {
                            listener.onError(100, context.getResources().getString(R.string.DownloadLicenseFail));
                        } else {
                            listener.onSuccess(fileData);
                        }
                        listener.onFinish();
                    }
                }
            };

            // Posting to the shared handler moves the listener callbacks onto its thread instead
            // of this worker thread.
            myHandler.post(runnable);
        }
    }


    /**
     * Only an Activity exposes a WindowManager here; for other contexts the earlier values stay,
     * for example a 1080 by 1920 screen gives "1080x1920".
     */
    static void initScreenParm(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            resolution = screenWidth + "x" + screenHeight;
            dpi = dm.densityDpi + "";
        }
    }

    /**
     * Returns false for a null context or when there is no active network, and otherwise whatever
     * isAvailable reports.
     */
    protected static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    static class HTTPThread implements Runnable {
        String strUrlPath;
        String jsonParams;
        String encode;

        public HTTPThread(String strUrlPath, String jsonParams, String encode) {
            this.strUrlPath = strUrlPath;
            this.jsonParams = jsonParams;
            this.encode = encode;
        }

        public void run() {
            String result = submitPostData(strUrlPath, jsonParams, encode);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString(DATA, result);
            msg.setData(data);
            // If no handler exists yet, the result string is discarded.
            if (myHandler != null) {
                myHandler.sendMessage(msg);
            }
        }
    }

    public static void sendRequest(Context context, String strUrlPath, String jsonParams,
                                   String encode, HttpCallBackListener listener) {
        if (myHandler == null)
            myHandler = new MyHandler(context);

        mHttpCallBackListener = listener;

        // The thread is always created, but it only runs when a listener exists and its onStart
        // returns true.
        Thread th = new Thread(new HTTPThread(strUrlPath, jsonParams, encode));
        if (mHttpCallBackListener != null && mHttpCallBackListener.onStart()) {
            th.start();
        }

    }


    /**
     * Gson writes fields under their Java names, so the device block appears under the key
     * "divice".
     */
    static class HeaderData {
        DeviceInfo divice;
        OSInfo os = new OSInfo();
        ProductInfo product = new ProductInfo();

    }

    static String submitPostData(String strUrlPath, String jsonParams,
                                 String encode) {
        // If the charset name is unsupported, the body stays empty and Content-Length is sent as
        // 0.
        byte[] data = new byte[0];
        try {
            // The whole JSON string is URL-encoded as one value and then turned into bytes with
            // the default charset.
            data = URLEncoder.encode(jsonParams, encode).getBytes();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        URL url;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            url = new URL(strUrlPath);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // Only the connect phase has a 30 second limit; no read timeout is set.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));

            HeaderData headerData = new HeaderData();
            DeviceInfo device = new DeviceInfo();
            device.dpi = dpi;
            device.resolution = resolution;
            headerData.divice = device;

            Gson gson = new Gson();
            String header = gson.toJson(headerData, HeaderData.class);
            // The User-Agent carries JSON with device dpi and resolution, OS name and SDK level,
            // and the product fields.
            httpURLConnection.setRequestProperty("User-Agent", header);

            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            int response = httpURLConnection.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes, yields
            // ERR.
            if (response == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                return dealResponseResult(inputStream); // 处理返回的响应结果
            } else {
                return ERR;
            }
        } catch (IOException e) {
            // Network failures become "httpError" followed by the exception message.
            return "httpError" + e.getMessage().toString();
        } finally {
            try {
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                return "httpError" + e.getMessage().toString();
            }
        }
    }

}
