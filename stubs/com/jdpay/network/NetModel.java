// Stand-in for the maker's com.jdpay.network.NetModel (not served); written from its callers.
package com.jdpay.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jdpay.network.protocol.RequestParam;
import com.wangyin.maframe.Result;
import com.wangyin.maframe.ResultHandler;
import com.wangyin.maframe.ResultNotifyTask;
import com.wangyin.maframe.TypedResultHandler;
import com.wangyin.maframe.concurrent.Callbackable;

/**
 * Runs requests for a screen and drives its handlers: onStart on the caller's thread (false stops
 * the request, onFinish still runs), then on the main thread one of onSuccess / onFailure /
 * onInternalVerifyFailure and onFinish.
 */
public class NetModel {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected NetClient mNetClient;

    public NetModel(Context context) {
        mContext = context;
        mNetClient = new NetClient(context);
    }

    public <DataType, MessageType, ControlType> void onlineExecute(RequestParam param,
                                                                   final TypedResultHandler<DataType, MessageType, ControlType> handler) {
        handler.attach(mContext);
        if (!handler.start()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.finish();
                }
            });
            return;
        }
        mNetClient.<DataType, MessageType, ControlType>payExecute(param, new Callbackable<Result<DataType>>() {
            @Override
            public void callback(final Result<DataType> result) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.notifyResult(result);
                    }
                });
            }
        });
    }

    public void onlineExecute(ResultNotifyTask task) {
        task.execute();
    }

    /**
     * Cancels the context's pending handlers and its requests in flight.
     */
    public static void cancel(Context context) {
        ResultHandler.cancel(context);
        if (context != null) {
            NetClient.asyncClient.cancelRequests(context, true);
        }
    }
}
