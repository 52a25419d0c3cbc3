/*
 * Stores the integrator's channel id, API key and context in static fields set by init. A non-null
 * context is reduced to its application context before it is stored.
 */
package com.jd.jr.u235lib;

import android.content.Context;

/**
 * 接入方信息：应用上下文、渠道ID和合作方Key
 */
public class SystemInfo {

    private static Context sContext;
    private static String sChannelId;
    private static String sApiKey;

    public static void init(Context context, String channelId, String apiKey) {
        sContext = context == null ? null : context.getApplicationContext();
        sChannelId = channelId;
        sApiKey = apiKey;
    }
}
