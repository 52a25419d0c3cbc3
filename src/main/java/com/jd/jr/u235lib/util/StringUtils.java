/*
 * Small helpers for string checks, lenient number parsing and converting dp to pixels.
 */
package com.jd.jr.u235lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 字符串与尺寸工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text such as "  " also counts as empty.
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    public static boolean canParseInt(String str) {
        try {
            // A null, decimal ("12.5") or out-of-range value throws and yields false.
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 不能解析时为 0 */
    public static double parseDouble(String str) {
        try {
            // A null or non-numeric input falls back to 0, so 0 cannot be told apart from a parse
            // failure.
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /** str 为空时原样返回 */
    public static String replace(String str, String target, String replacement) {
        return str == null ? null : str.replace(target, replacement);
    }

    public static int dip2px(Context context, float dp) {
        // The + 0.5f rounds to the nearest pixel before truncation. For example, 11 dp at density
        // 1.5 gives 16.5 + 0.5, which is 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        // Uses the system display metrics instead of a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
