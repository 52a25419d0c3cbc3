/*
 * Turns a failed request's throwable into a user-facing message from string resources. Timeouts,
 * refused connections, TLS handshake failures and JSON parse errors each get their own text, and
 * null or any other throwable falls back to rp_common_error.
 */
package com.jd.jr.u235lib.network;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.jd.lib.sonicredpacket.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class ErrorConverter {
    /**
     * The context is used only to read strings; a wrapped cause is not unwrapped, so an exception
     * carrying a timeout inside still yields the generic text.
     */
    public static String getErrorCause(Context context, Throwable throwable) {
        String cause;

        if (throwable == null) {
            cause = context.getString(R.string.rp_common_error);
        } else if (throwable instanceof SocketTimeoutException) {
            cause = context.getString(R.string.rp_common_error_net_connect_no_response);
        } else if (throwable instanceof ConnectException) {
            cause = context.getString(R.string.rp_common_error_net_connect);
        } else if (throwable instanceof SSLHandshakeException) {
            cause = context.getString(R.string.rp_common_error_net_ssl);
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            cause = context.getString(R.string.rp_common_error_json_exception);
        } else {
            cause = context.getString(R.string.rp_common_error);
        }

        return cause;
    }
}
