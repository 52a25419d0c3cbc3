// Stand-in for the maker's com.wangyin.maframe.concurrent.ThreadUncaughtExceptionHanlder (not served); written from its callers.
package com.wangyin.maframe.concurrent;

import android.util.Log;

/**
 * Reports an exception that was caught where nothing else can handle it.
 */
public class ThreadUncaughtExceptionHanlder {

    public void uncaughtException(Throwable e) {
        Log.e("maframe", "uncaught exception", e);
    }
}
