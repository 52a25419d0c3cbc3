/*
 * Lenient float parsing: null or non-numeric input gives 0.
 */
package com.jd.jr.u235lib.utils;

public class StringUtil {

    /**
     * 不能解析时为 0
     */
    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
