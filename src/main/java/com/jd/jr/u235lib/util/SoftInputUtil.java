/*
 * Helpers for a screen with a bottom phrase list and input bar: deciding from raw touch
 * coordinates whether to close the list or hide the keyboard, and hiding it.
 */
package com.jd.jr.u235lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘与底部输入区的触摸判断
 */
public class SoftInputUtil {

    /** 底部短语列表与输入栏所占的高度 */
    private static final float BOTTOM_AREA_DP = 260f;

    /**
     * 触点在底部输入区之上时为 true，此时收起短语列表
     */
    public static boolean isShowHideView(MotionEvent ev) {
        Resources res = Resources.getSystem();
        // The dp height is converted to pixels with the system density; at density 3 the area is
        // 780 px.
        float bottomArea = BOTTOM_AREA_DP * res.getDisplayMetrics().density;
        // Raw Y is in screen coordinates. With heightPixels 1920 the cut-off is 1140, so a touch
        // at y 1000 gives true.
        return ev.getRawY() < res.getDisplayMetrics().heightPixels - bottomArea;
    }

    /**
     * 焦点在输入框上，而触点在输入框（含其上方 deltaHeight 的键盘区）之外时为 true
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev, int deltaHeight) {
        // If focus is not on an EditText, the keyboard is left alone.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // The box is the view's on-screen rectangle with its bottom edge pushed down by
        // deltaHeight. A touch on the edges counts as inside.
        boolean inside = x >= location[0] && x <= location[0] + v.getWidth()
                && y >= location[1] && y <= location[1] + v.getHeight() + deltaHeight;
        return !inside;
    }

    public static void hideSoftInput(IBinder token, Context context) {
        // With no window token there is nothing to hide from.
        if (token == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
