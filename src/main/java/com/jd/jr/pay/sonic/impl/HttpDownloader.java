/*
 * Fetches the body at a URL as text, allowing 30 seconds each to connect and to read. Any status
 * other than 200, and any exception, returns the marker string "fail"; otherwise
 * SonicUtils.dealResponseResult turns the body into the result. The nested listener interface is
 * how download callers receive the start, error, result and end of a download.
 */
package com.jd.jr.pay.sonic.impl;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 licence 文件：返回文件内容，失败时返回 "fail"。
 */
class HttpDownloader {

    private static final String FAIL = "fail";

    /**
     * 下载过程的回调，在 SonicUtils 的 handler 线程上调用。
     */
    interface DownLoadListener {
        /**
         * 返回 false 时不下载
         */
        boolean onStart();

        void onError(int code, String msg);

        void onSuccess(String fileData);

        void onFinish();
    }

    String downloadFiles(String strUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return FAIL;
            }
            return SonicUtils.dealResponseResult(connection.getInputStream());
        } catch (Exception e) {
            return FAIL;
        } finally {
            // The finally block releases the connection on every path, including both early "fail"
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
