/*
 * Loads images through the inherited network client, either asynchronously with a notifier or
 * straight from its cache.
 */
package com.jd.jr.u235lib.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jdpay.network.NetModel;
import com.wangyin.maframe.ResultCallbackAdapter;
import com.wangyin.maframe.ResultNotifier;
import com.wangyin.maframe.ResultNotifyTask;

/**
 * {@link ImageManager}
 * 获取图片Manager
 */
public class ImageManager extends NetModel{

    public ImageManager() {
        this(null);
    }

    public ImageManager(Context context) {
        super(context);
    }

    public void loadImage(final String url, final ResultNotifier<Bitmap> notifier) {
        // The fetch is wrapped in a ResultNotifyTask and handed to onlineExecute, which runs
        // onExecute; the adapter passes the result back to the same notifier.
        onlineExecute(new ResultNotifyTask(notifier) {

            @Override
            protected void onExecute() {
                mNetClient.loadImage(url, new ResultCallbackAdapter<Bitmap>(notifier));
            }
        });
    }

    /**
     * Returns synchronously with what the client's cache holds for the URL, without starting a
     * task.
     */
    public Bitmap loadImageFromCache(final String url) {
        return mNetClient.loadImageFromCache(url);
    }
}
