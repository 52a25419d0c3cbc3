/*
 * Decides whether a string is an absolute http or https address that names a host.
 */
package com.jd.jr.u235lib.util;

import android.text.TextUtils;

import java.net.URI;

public class CheckUtil {

    /** http 或 https 的、带主机名的地址 */
    public static boolean isURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // Surrounding spaces are trimmed first. A syntax error thrown here is caught below and
            // gives false.
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && !TextUtils.isEmpty(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }
}
