// Stand-in for the maker's com.jdpay.network.protocol.RequestParam (not served); written from its callers.
package com.jdpay.network.protocol;

import com.google.gson.Gson;

/**
 * Base of the request params: a subclass's fields are the payload, sent as the JSON body.
 */
public class RequestParam {

    private static final Gson GSON = new Gson();

    /**
     * Runs the subclass's {@link #onEncrypt()} before the param is sent.
     */
    public void encrypt() {
        onEncrypt();
    }

    protected void onEncrypt() {
    }

    /**
     * The body sent for obj (the param itself): its JSON.
     */
    public String enCode(Object obj) {
        return GSON.toJson(obj);
    }
}
