/*
 * Base class for requests. encrypt replaces the plain fields with an encrypted JSON copy stored in
 * data. aes is the shared AES and Base64 helper, which ResponseWrapperBean also uses to decrypt
 * replies.
 */
package com.jd.jr.u235lib.network.core;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jdpay.a.a.a;
import com.jdpay.json.gson.b;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求基类：encrypt 把带注解 a 的字段以 clientKey 做 AES 加密放入 data，clientKey 随请求发出，服务端用它加密应答
 */
public class BaseRequestBean {

    private static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new b(a.class)).create();

    @a
    public String clientKey;
    @a
    public String data;

    public void encrypt(String clientKey) {
        // Gson leaves out null fields by default, so clearing these first keeps the previous
        // ciphertext and key out of the new plaintext on a repeated call.
        this.data = null;
        this.clientKey = null;
        String plain = GSON.toJson(this);
        this.data = aes(Cipher.ENCRYPT_MODE, clientKey, plain);
        this.clientKey = clientKey;
    }

    /**
     * AES/ECB/PKCS5Padding，密文为 Base64
     */
    static String aes(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so the key must be 16, 24 or
            // 32 bytes long; for example, 16 ASCII characters give AES-128. Other lengths fail in
            // init and come out as IllegalStateException.
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
