/*
 * Keeps a single OkHttp WebSocket open to a fixed URL and hands every event to a WsStatusListener
 * on the main thread. startConnect opens it and stopConnect shuts it for good. sendMessage only
 * passes text on while a connection is open. OkHttp calls back on its own threads, so the current
 * socket and the connected flag are guarded by this object's lock, and each callback first checks
 * whether its socket is still the current one, so events from replaced or closed sockets cannot
 * change state. After a close or failure, lost schedules a reconnect with a growing delay unless
 * reconnecting is disabled or the socket was closed manually.
 */
package com.jd.jr.u235lib.util.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jd.jr.u235lib.util.websocket.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 长连接 (WebSocket) 管理: 连接、发送、关闭; 连接失败或被服务端关闭时按需重连.
 * 回调都转到主线程交给 WsStatusListener.
 */
public class WsManager {

    /** 重连间隔, 每次失败加长, 最长 RECONNECT_MAX_TIME */
    private static final long RECONNECT_INTERVAL = 2 * 1000;
    private static final long RECONNECT_MAX_TIME = 60 * 1000;

    private final String wsUrl;
    private final boolean isNeedReconnect;
    private final OkHttpClient mOkHttpClient;
    /**
     * Reconnects and listener callbacks are all posted through this main-looper handler.
     */
    private final Handler wsMainHandler = new Handler(Looper.getMainLooper());

    private WsStatusListener wsStatusListener;
    /**
     * The socket of the current attempt. It is set by connect and cleared by lost or stopConnect,
     * and is compared by identity to spot stale callbacks.
     */
    private WebSocket mWebSocket;
    /**
     * True only from onOpen until the socket is lost or stopped; sendMessage checks it.
     */
    private boolean isConnected;
    /**
     * Set by stopConnect and cleared by startConnect; it blocks connect, reconnect scheduling and
     * callback delivery.
     */
    private boolean isManualClose;
    /**
     * Counts losses since the last successful open and scales the reconnect delay.
     */
    private int reconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            // connect is a no-op if the socket was closed manually meanwhile or a socket already
            // exists.
            connect();
        }
    };

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            // Runs on an OkHttp thread, so the state change is made under the same lock as connect
            // and stopConnect.
            synchronized (WsManager.this) {
                // 已主动关闭或已换了新连接: 这条连接不再要
                if (mWebSocket != webSocket) {
                    webSocket.close(1000, null);
                    return;
                }
                isConnected = true;
                // A successful open resets the backoff, so the next loss waits 2 s again.
                reconnectCount = 0;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // Answers the server's close frame so the close handshake completes and onClosed
            // follows.
            webSocket.close(code, reason);
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            // State is cleared and any reconnect scheduled before the listener hears of the close.
            lost(webSocket);
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            lost(webSocket);
            deliver(new Runnable() {
                @Override
                public void run() {
                    wsStatusListener.onFailure(t, response);
                }
            });
        }
    };

    private WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        // A missing client in the builder falls back to a default OkHttpClient.
        mOkHttpClient = builder.mOkHttpClient != null ? builder.mOkHttpClient : new OkHttpClient();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public void startConnect() {
        // Clears the manual flag first, or connect would return at once.
        isManualClose = false;
        connect();
    }

    /**
     * 主动关闭: 不再重连, 之后的回调也不再交出
     */
    public void stopConnect() {
        // Setting the flag first stops lost from scheduling a reconnect and makes deliver drop
        // callbacks already queued.
        isManualClose = true;
        wsMainHandler.removeCallbacks(reconnectRunnable);
        WebSocket webSocket;
        synchronized (this) {
            webSocket = mWebSocket;
            // The field is cleared before close, so this socket's later onClosed or onFailure
            // fails the identity check in lost and causes no reconnect.
            mWebSocket = null;
            isConnected = false;
        }
        if (webSocket != null) {
            // Close code 1000 is a normal closure.
            webSocket.close(1000, "normal close");
        }
    }

    /**
     * 已连接时发送, 否则丢弃; 可在任意线程调用
     */
    public boolean sendMessage(String msg) {
        WebSocket webSocket;
        synchronized (this) {
            webSocket = isConnected ? mWebSocket : null;
        }
        // The send happens outside the lock. OkHttp's send returns false if the socket is closing
        // or its outgoing queue is full.
        return webSocket != null && webSocket.send(msg);
    }

    private synchronized void connect() {
        // Prevents a second parallel socket when connect is reached again, for example by a
        // reconnect while one is still pending.
        if (isManualClose || mWebSocket != null) {
            return;
        }
        Request request = new Request.Builder().url(wsUrl).build();
        // newWebSocket connects in the background; results arrive on mWebSocketListener.
        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    private void lost(WebSocket webSocket) {
        synchronized (this) {
            // An event from a socket that is no longer current is ignored.
            if (mWebSocket != webSocket) {
                return;
            }
            mWebSocket = null;
            isConnected = false;
        }
        if (isNeedReconnect && !isManualClose) {
            reconnectCount++;
            // Delay is min(2000 × count, 60000) ms: 2 s after the first loss, 6 s after the third,
            // and 60 s from the thirtieth on.
            wsMainHandler.postDelayed(reconnectRunnable, Math.min(RECONNECT_INTERVAL * reconnectCount, RECONNECT_MAX_TIME));
        }
    }

    private void deliver(final Runnable callback) {
        wsMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the callback runs on the main thread, so callbacks queued before
                // stopConnect or setWsStatusListener(null) are dropped.
                if (wsStatusListener != null && !isManualClose) {
                    callback.run();
                }
            }
        });
    }

    public static final class Builder {
        private final Context mContext;
        private String wsUrl;
        /**
         * Reconnecting is on unless needReconnect(false) is called.
         */
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.mOkHttpClient = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
