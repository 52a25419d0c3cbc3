// Stand-in for the maker's com.wangyin.maframe.ResultHandler (not served); written from its callers.
package com.wangyin.maframe;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Base of the request callbacks. A handler is bound to the Context (activity) that started the
 * request; {@link #cancel(Context)} cancels every pending handler of that Context, after which it
 * gets no further callback. Requests that a destroyed activity starts later get none either (a
 * handler used again for them stays cancelled).
 */
public abstract class ResultHandler {

    private static final WeakHashMap<Context, List<ResultHandler>> sPending = new WeakHashMap<Context, List<ResultHandler>>();

    private volatile boolean mCancelled;
    private Context mContext;

    /**
     * Called on the caller's thread before the request; false stops it.
     */
    protected boolean onStart() {
        return true;
    }

    /**
     * Called last, on the main thread, whatever the outcome.
     */
    protected void onFinish() {
    }

    /**
     * The answer could not be had or read (network error, bad reply).
     */
    protected void onInternalVerifyFailure(String message) {
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Cancels this handler: it gets no further callback.
     */
    public void cancel() {
        mCancelled = true;
        release();
    }

    /**
     * Cancels the pending handlers bound to the context.
     */
    public static void cancel(Context context) {
        List<ResultHandler> handlers;
        synchronized (sPending) {
            handlers = sPending.remove(context);
        }
        if (handlers != null) {
            for (ResultHandler handler : handlers) {
                handler.mCancelled = true;
            }
        }
    }

    /**
     * Framework side: binds the handler to the context of a new request (null binds nothing).
     */
    public final void attach(Context context) {
        mContext = context;
        synchronized (sPending) {
            mCancelled = context instanceof Activity && ((Activity) context).isDestroyed();
            if (context != null && !mCancelled) {
                List<ResultHandler> handlers = sPending.get(context);
                if (handlers == null) {
                    handlers = new ArrayList<ResultHandler>();
                    sPending.put(context, handlers);
                }
                if (!handlers.contains(this)) {
                    handlers.add(this);
                }
            }
        }
    }

    /**
     * Framework side: runs {@link #onStart()}.
     */
    public final boolean start() {
        return onStart();
    }

    /**
     * Framework side: ends the request and runs {@link #onFinish()} unless cancelled.
     */
    public final void finish() {
        release();
        if (!mCancelled) {
            onFinish();
        }
    }

    private void release() {
        Context context = mContext;
        if (context == null) {
            return;
        }
        synchronized (sPending) {
            List<ResultHandler> handlers = sPending.get(context);
            if (handlers != null) {
                handlers.remove(this);
                if (handlers.isEmpty()) {
                    sPending.remove(context);
                }
            }
        }
    }
}
