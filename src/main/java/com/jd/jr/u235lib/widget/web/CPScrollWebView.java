/*
 * A web view that decides, for each touch gesture, whether its parent container may take over the
 * touches. It keeps a drag to itself until the page sits at its top or bottom edge and the finger
 * keeps moving past that edge. super_onTouchEvent updates the shared mIsScrolling flag and the
 * down position from each event, then passes the event on to the normal touch handling.
 * super_onInterceptTouchEvent only reports that flag.
 */
package com.jd.jr.u235lib.widget.web;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class CPScrollWebView extends WebView {

    /**
     * True while the web view should keep the gesture. It starts true and is set to true again on
     * every ACTION_DOWN.
     */
    private boolean mIsScrolling = true;
    /**
     * Position of the last ACTION_DOWN. MOVE compares against it to tell which way the finger is
     * dragging.
     */
    private PointF mCurPoint = new PointF();

    public CPScrollWebView(Context context) {
        super(context);
    }

    public CPScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the flag left by the most recent touch event and ignores the event passed in.
     */
    public boolean super_onInterceptTouchEvent(MotionEvent event) {
        return mIsScrolling;
    }

    public boolean super_onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mIsScrolling = true;
                mCurPoint.x = event.getX();
                mCurPoint.y = event.getY();
                // Claims the whole gesture at first. MOVE later hands it back to the parent if the
                // page cannot scroll that way.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:

                // 兼容多点触摸
                float y = event.getY(event.getPointerCount() - 1);
                // Content that fits entirely is at top and bottom at once, so there is nothing to
                // scroll and the parent gets every move.
                if (isBottom() && isTop()) {
                    mIsScrolling = false;
                } else {
                    if (isBottom()) {
                        mIsScrolling = false;
                        // At the bottom, only a downward finger move scrolls back up through the
                        // page. For example, down at 300 and now at 340 gives -40. An upward move
                        // goes to the parent.
                        if (mCurPoint.y - y < 0) {
                            mIsScrolling = true;
                        }
                    } else if (isTop()) {
                        mIsScrolling = false;
                        // At the top, only an upward finger move scrolls further into the page.
                        // For example, down at 300 and now at 260 gives 40.
                        if (mCurPoint.y - y > 0) {
                            mIsScrolling = true;
                        }
                    }
                }
                // Passing false lets the parent intercept the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(mIsScrolling);
                break;

            case MotionEvent.ACTION_UP:
                mIsScrolling = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isBottom() {
        // Subtracts the bottom edge of the visible area from the zoomed content height. Anything
        // under one pixel counts as bottom, which absorbs float rounding. For example,
        // 1000*1.5=1500 minus (800+700) gives 0.
        return getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1.0f;
    }

    private boolean isTop() {
        return getScrollY() == 0;
    }
}
