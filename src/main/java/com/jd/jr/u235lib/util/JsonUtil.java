/*
 * Converts between objects and JSON through one shared Gson instance.
 */
package com.jd.jr.u235lib.util;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** 解析失败时为 null */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            // A null input returns null. Malformed JSON throws a Gson exception, which is caught
            // so it also returns null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
