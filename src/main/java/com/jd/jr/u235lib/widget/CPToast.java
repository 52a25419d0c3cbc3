/*
 * A short toast that can be created on any thread and is always shown on the main thread with the
 * application context.
 */
package com.jd.jr.u235lib.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jd.jr.u235lib.core.RunningContext;

/**
 * 应用级短提示, 用 RunningContext.sAppContext 弹出; 可在任意线程调用, 总在主线程显示
 */
public class CPToast {

    /**
     * Posts to the main looper so show can move itself there from any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mText;

    private CPToast(String text) {
        mText = text;
    }

    public static CPToast makeText(String text) {
        return new CPToast(text);
    }

    public void show() {
        // Off the main thread, show re-posts itself; the second call finds the main looper and
        // falls through.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        // The app context lets this run without an Activity, but RunningContext.sAppContext must
        // already be set.
        Toast.makeText(RunningContext.sAppContext, mText, Toast.LENGTH_SHORT).show();
    }
}
