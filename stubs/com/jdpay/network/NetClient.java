// Stand-in for the maker's com.jdpay.network.NetClient (not served); written from its callers.
package com.jdpay.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jdpay.network.protocol.CPProtocol;
import com.jdpay.network.protocol.CPProtocolAction;
import com.jdpay.network.protocol.CPProtocolGroup;
import com.jdpay.network.protocol.RequestParam;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wangyin.maframe.Result;
import com.wangyin.maframe.TypedResult;
import com.wangyin.maframe.concurrent.Callbackable;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Posts a param to the address of its action and reads the answer.
 * <p>
 * Request: POST, body {@code param.enCode(param)} (JSON), Content-Type application/json.
 * Answer: {@code {"resultCode":0,"resultMsg":"…","resultData":{…},"resultCtrl":{…}}}; resultCode 0
 * is success, resultData is read into the action's result class, resultCtrl into its control
 * class. A param with no action fails with {@link #NO_ACTION}; a transport error or an unreadable
 * answer gives a Result carrying an exception.
 */
public class NetClient {

    /** Result code when no action is registered for the param's class. */
    public static final int NO_ACTION = -404;

    public static AsyncHttpClient asyncClient = new AsyncHttpClient();

    protected static LocalImageCache imageCache = LocalImageCache.getInstance();

    private static final Gson GSON = new Gson();

    protected Context mContext;

    public NetClient() {
    }

    public NetClient(Context context) {
        mContext = context;
    }

    public static void addProtocol(CPProtocol protocol) {
        protocol.load(new CPProtocolGroup());
    }

    public <DataType, MessageType, ControlType> void payExecute(RequestParam requestParam,
                                                                Callbackable<Result<DataType>> beCallback) {
        new TypedProtocolTask<DataType, MessageType, ControlType>(mContext, requestParam, beCallback).execute();
    }

    /**
     * Loads a picture (from the cache, else over HTTP) and reports it as the Result's obj.
     */
    public void loadImage(final String url, final Callbackable<Result<Bitmap>> callback) {
        Bitmap cached = loadImageFromCache(url);
        if (cached != null) {
            Result<Bitmap> result = new Result<Bitmap>(Result.OK);
            result.obj = cached;
            callback.callback(result);
            return;
        }
        asyncClient.get(mContext, url, new AsyncHttpResponseHandler(true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Bitmap bitmap = body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    callback.callback(new Result<Bitmap>(-1, new IOException("not a picture: " + url)));
                    return;
                }
                imageCache.put(url, bitmap);
                Result<Bitmap> result = new Result<Bitmap>(Result.OK);
                result.obj = bitmap;
                callback.callback(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.callback(new Result<Bitmap>(statusCode, failure(statusCode, error)));
            }
        });
    }

    public Bitmap loadImageFromCache(String url) {
        return imageCache == null || url == null ? null : imageCache.get(url);
    }

    static Throwable failure(int statusCode, Throwable error) {
        return error != null ? error : new IOException("HTTP " + statusCode);
    }

    /**
     * Sends one param and hands the answer to its response handler.
     */
    public static class TypedProtocolTask<DataType, MessageType, ControlType> {

        protected final Context context;
        protected final RequestParam requestParam;
        protected final Callbackable<Result<DataType>> responseCallback;

        public TypedProtocolTask(Context context, RequestParam requestParam,
                                 Callbackable<Result<DataType>> responseCallback) {
            this.context = context;
            this.requestParam = requestParam;
            this.responseCallback = responseCallback;
        }

        public void execute() {
            final ProtocolResponseHandler<DataType, MessageType, ControlType> handler = getResponseHandler();
            final CPProtocolAction action = CPProtocolGroup.getAction(requestParam.getClass());
            if (action == null) {
                handler.deliver(new TypedResult<DataType, MessageType, ControlType>(NO_ACTION,
                        "no action for " + requestParam.getClass().getSimpleName()));
                return;
            }
            try {
                byte[] body = requestParam.enCode(requestParam).getBytes(StandardCharsets.UTF_8);
                asyncClient.post(context, action.url, new ByteArrayEntity(body), "application/json; charset=UTF-8",
                        new AsyncHttpResponseHandler(true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                handler.onResponse(action, responseBody);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                handler.deliver(new TypedResult<DataType, MessageType, ControlType>(statusCode,
                                        failure(statusCode, error)));
                            }
                        });
            } catch (RuntimeException e) {
                handler.deliver(new TypedResult<DataType, MessageType, ControlType>(-1, e));
            }
        }

        protected ProtocolResponseHandler<DataType, MessageType, ControlType> getResponseHandler() {
            return new ProtocolResponseHandler<DataType, MessageType, ControlType>(requestParam, responseCallback);
        }
    }

    /**
     * Reads an answer into a TypedResult and passes it to the callback.
     */
    public static class ProtocolResponseHandler<DataType, MessageType, ControlType> {

        protected final RequestParam requestParam;
        protected final Callbackable<Result<DataType>> responseCallback;

        public ProtocolResponseHandler(RequestParam requestParam, Callbackable<Result<DataType>> responseCallback) {
            this.requestParam = requestParam;
            this.responseCallback = responseCallback;
        }

        /**
         * An answer was read (business success or error). Return true when handled here, false to
         * pass it on to the callback.
         */
        protected boolean onSuccess(TypedResult typedResult) {
            return false;
        }

        @SuppressWarnings("unchecked")
        public void onResponse(CPProtocolAction action, byte[] responseBody) {
            TypedResult<DataType, MessageType, ControlType> result = new TypedResult<DataType, MessageType, ControlType>();
            try {
                JsonObject root = JsonParser.parseString(new String(responseBody, StandardCharsets.UTF_8)).getAsJsonObject();
                result.what = root.get("resultCode").getAsInt();
                JsonElement msg = root.get("resultMsg");
                if (msg != null && !msg.isJsonNull()) {
                    result.msg = msg.isJsonPrimitive() ? msg.getAsString() : msg.toString();
                    if (action.messageClass != null) {
                        result.message = (MessageType) GSON.fromJson(msg, action.messageClass);
                    }
                }
                JsonElement data = root.get("resultData");
                if (data != null && !data.isJsonNull() && action.resultClass != null) {
                    result.obj = (DataType) GSON.fromJson(data, action.resultClass);
                }
                JsonElement ctrl = root.get("resultCtrl");
                if (ctrl != null && !ctrl.isJsonNull() && action.controlClass != null) {
                    result.control = (ControlType) GSON.fromJson(ctrl, action.controlClass);
                }
            } catch (RuntimeException e) {
                deliver(new TypedResult<DataType, MessageType, ControlType>(-1, new IOException("unreadable answer from " + action.url, e)));
                return;
            }
            if (!onSuccess(result)) {
                deliver(result);
            }
        }

        public void deliver(Result<DataType> result) {
            if (responseCallback != null) {
                responseCallback.callback(result);
            }
        }
    }

    /**
     * Pictures kept in memory by address.
     */
    public static class LocalImageCache {

        private static LocalImageCache sInstance;

        private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
                (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        public static synchronized LocalImageCache getInstance() {
            if (sInstance == null) {
                sInstance = new LocalImageCache();
            }
            return sInstance;
        }

        public Bitmap get(String url) {
            return mCache.get(url);
        }

        public void put(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }
}
