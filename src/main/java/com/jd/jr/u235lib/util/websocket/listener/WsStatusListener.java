/*
 * Callbacks for WsManager events, all delivered on the main thread. Each method is empty, so
 * subclasses override only what they need. onReconnect fires just before each reconnect attempt.
 */
package com.jd.jr.u235lib.util.websocket.listener;

import okhttp3.Response;
import okio.ByteString;

/**
 * WsManager 的连接状态与消息回调, 都在主线程; 子类只覆写关心的方法
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /** 连接断开后开始重连 */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
