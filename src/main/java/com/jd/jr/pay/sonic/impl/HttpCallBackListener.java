/*
 * Receives HTTP request events: start, an HttpResponse on success, an error code with text, and
 * finish.
 */
package com.jd.jr.pay.sonic.impl;

interface HttpCallBackListener {
    boolean onStart();

    void onSuccess(HttpResponse response);

    void onError(int i, String str);

    void onFinish();
}
