/*
 * A network client for payment requests. When the class loads, it installs a public-key-pinning
 * SSL socket factory and a local image cache in inherited static state. Each request parameter is
 * encrypted before dispatch. Cacheable parameters take the inherited path, and all others run
 * through PayExecuteTask. On success, PayExecuteTask's response handler asks any result object
 * that implements ResultDecrypter to decrypt itself.
 */
package com.jd.jr.u235lib.core.dal;

import android.content.Context;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.protocol.ResultDecrypter;
import com.jdpay.network.NetClient;
import com.jdpay.network.protocol.CacheRequestParam;
import com.jdpay.network.protocol.RequestParam;
import com.wangyin.maframe.Result;
import com.wangyin.maframe.TypedResult;
import com.wangyin.maframe.concurrent.Callbackable;
import com.wangyin.maframe.concurrent.ThreadUncaughtExceptionHanlder;

/**
 * 通用网络数据访问抽象,完成网络请求的管理，并对dataset的数据访问
 */
public class OnlinePayClient extends NetClient {

    static {
        // If building the pinned factory fails, the error goes to the uncaught-exception handler
        // instead of aborting class initialization, so imageCache is still assigned.
        try {
            OnlinePaySSLSocketFactory socketFactory = new OnlinePaySSLSocketFactory(RunningContext.sAppContext);
            asyncClient.setSSLSocketFactory(socketFactory);
        } catch (Exception e) {
            new ThreadUncaughtExceptionHanlder().uncaughtException(e);
        }
        // 初始化本地图片缓存
        imageCache = LocalImageCache.getInstance();
    }

    public OnlinePayClient() {
        super();
    }

    public OnlinePayClient(Context context) {
        super(context);
    }

    @Override
    public <DataType, MessageType, ControlType> void payExecute(
            RequestParam requestParam, Callbackable<Result<DataType>> beCallback) {
        // 对参数加密
        requestParam.encrypt();
        // Encryption happens before this branch, so both paths receive the already encrypted
        // parameter.
        if (!(requestParam instanceof CacheRequestParam)) {
            new PayExecuteTask<DataType, MessageType, ControlType>(mContext,
                    requestParam, beCallback, this).execute();
        } else {
            // CacheRequestParam instances use NetClient's own handling and bypass PayExecuteTask
            // and its decrypting response handler.
            super.payExecute(requestParam, beCallback);
        }
    }

    /**
     * 支付访问后台的控制器
     */
    static class PayExecuteTask<DataType, MessageType, ControlType> extends
            TypedProtocolTask<DataType, MessageType, ControlType> {
        private final OnlinePayClient payClient;

        public PayExecuteTask(Context context, RequestParam requestParam,
                              Callbackable<Result<DataType>> beCallback, OnlinePayClient payClient) {
            super(context, requestParam, beCallback);
            this.payClient = payClient;
        }

        @Override
        public void execute() {
            super.execute();
        }

        private int authRetryTimes = 1; // 最多重试次数

        /**
         * 处理后返回
         *
         * @return
         */
        @Override
        protected ProtocolResponseHandler<DataType, MessageType, ControlType> getResponseHandler() {
            return new ProtocolResponseHandler<DataType, MessageType, ControlType>(
                    requestParam, responseCallback) {


                // The result object decrypts itself in place. The instanceof test alone already
                // excludes a null obj.
                @Override
                protected boolean onSuccess(TypedResult typedResult) {
                    // 先默认业务错误也需要解密
                    if (typedResult.obj != null && typedResult.obj instanceof ResultDecrypter) {
                        ((ResultDecrypter) typedResult.obj).onDecrypt();
                    }
                    return false;
                }

            };
        }
    }
}
