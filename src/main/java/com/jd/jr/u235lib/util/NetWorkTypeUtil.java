/*
 * Reports the active connection as "wifi", "mobile", another lower-cased type name, or "none".
 */
package com.jd.jr.u235lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkTypeUtil {

    /** "wifi"、"mobile"、其它网络的类型名，无网络时为 "none" */
    public static String getNetworkType(Context context) {
        // A null context, a missing service, no active network or a network that is not connected
        // all give "none".
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Any other type reports the platform's type name lower-cased, so TYPE_ETHERNET's
                // "ETHERNET" becomes "ethernet".
                return info.getTypeName().toLowerCase();
        }
    }
}
