package com.jd.jr.u235lib;

import android.content.Context;

/**
 * 拆分吧SDK接入初始化类
 *
 */
public class RPSetting {

    /**
     * 初始化拆分吧SDK接入
     *
     * @param context     应用上下文对象
     * @param chanelId    渠道ID
     * @param apiKey      合作方Key
     */
    public static void init(Context context, String chanelId, String apiKey) {
        // Forwards the arguments unchanged to SystemInfo; this class adds no checks of its own on
        // null or empty values.
        SystemInfo.init(context, chanelId, apiKey);
    }
}
