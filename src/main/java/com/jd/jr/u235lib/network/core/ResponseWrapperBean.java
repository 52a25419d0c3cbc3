/*
 * Outer reply whose data field decrypts into the JSON of a BaseResponseBean<T>, using
 * BaseRequestBean.aes with the same clientKey.
 */
package com.jd.jr.u235lib.network.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jdpay.a.a.a;

import javax.crypto.Cipher;

/**
 * 应答外层：data 为服务端以请求的 clientKey 加密的 BaseResponseBean
 */
public class ResponseWrapperBean {

    @a
    public String data;

    /**
     * 解不开或解析失败时为 null
     */
    public <T> BaseResponseBean<T> decrypt(String clientKey, Class<T> cls) {
        try {
            String plain = BaseRequestBean.aes(Cipher.DECRYPT_MODE, clientKey, data);
            // getParameterized builds BaseResponseBean<cls> at runtime, so Gson fills resultData
            // as cls and not as a generic map. Any exception from decryption or parsing becomes
            // null.
            return new Gson().fromJson(plain, TypeToken.getParameterized(BaseResponseBean.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
