/*
 * Draws fading circles that grow from the view's centre. While running, a frame stores a new start
 * time once SPEED ms have passed, draws each stored circle by its age, and drops those at least
 * mDuration old. Each frame posts the next one 16 ms later while running or while circles remain,
 * so stop() ends the loop by clearing the list.
 */
package com.jd.jr.u235lib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹: start() 后每隔 SPEED 毫秒从中心冒出一个圆, 在 duration 毫秒内由 initialRadius
 * 扩大到控件边缘并淡出; stop() 清掉所有圆.
 */
public class WaveView extends View {

    private static final long SPEED = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> mCircles = new ArrayList<>();
    private long mDuration = 2000;
    private float mInitialRadius;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning = false;
    private long mLastCreateTime;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Zero makes the next frame add a circle at once instead of waiting SPEED.
            mLastCreateTime = 0;
            invalidate();
        }
    }

    public void stop() {
        mRunning = false;
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mRunning && now - mLastCreateTime >= SPEED) {
            mCircles.add(now);
            mLastCreateTime = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = mPaint.getColor();
        Iterator<Long> it = mCircles.iterator();
        while (it.hasNext()) {
            // This is the circle's age as a share of the duration: with the default 2000 ms, a
            // circle 500 ms old gives 0.25, and one 2000 ms or older is removed, so at most four
            // are alive.
            float fraction = (float) (now - it.next()) / mDuration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(fraction);
            // setAlpha changes the paint's colour: a linear 0.25 on an opaque colour gives alpha
            // 191. The original colour is put back after the loop so the next frame fades from
            // full alpha again.
            mPaint.setAlpha((int) ((1f - value) * Color.alpha(color)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mInitialRadius + (maxRadius - mInitialRadius) * value, mPaint);
        }
        mPaint.setColor(color);
        if (mRunning || !mCircles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
