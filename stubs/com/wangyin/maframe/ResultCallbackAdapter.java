// Stand-in for the maker's com.wangyin.maframe.ResultCallbackAdapter (not served); written from its callers.
package com.wangyin.maframe;

import android.os.Handler;
import android.os.Looper;

import com.wangyin.maframe.concurrent.Callbackable;

/**
 * Turns a {@link Result} into a {@link ResultNotifier} call on the main thread.
 */
public class ResultCallbackAdapter<T> implements Callbackable<Result<T>> {

    private final ResultNotifier<T> mNotifier;

    public ResultCallbackAdapter(ResultNotifier<T> notifier) {
        mNotifier = notifier;
    }

    @Override
    public void callback(final Result<T> result) {
        if (mNotifier == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.exception == null && result.what == Result.OK) {
                    mNotifier.notifySuccess(result.obj, result.msg);
                } else {
                    mNotifier.notifyFailure(result.what, result.msg);
                }
            }
        });
    }
}
