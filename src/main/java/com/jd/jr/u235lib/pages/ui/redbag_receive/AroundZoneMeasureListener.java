/*
 * Measures the around zone once after layout and stores its size and screen geometry in the
 * fragment. It reads the view's screen position, width and height, and takes half the height as
 * the radius. From these it derives the area, the two bounding corners and the centre. It then
 * unregisters itself and sets measureFinish to mark the values as filled.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.os.Build;
import android.view.ViewTreeObserver;

/*package*/ class AroundZoneMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final RedbagReceiveFragment fragment;
    
    AroundZoneMeasureListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onGlobalLayout() {
        final int[] location = new int[2];
        this.fragment.aroundZone.getLocationOnScreen(location);
        this.fragment.circleHeight = this.fragment.aroundZone.getHeight();
        this.fragment.circleWidth = this.fragment.aroundZone.getWidth();
        // The radius comes from the height alone, and the centre is offset by it on both axes. For
        // example, at (100, 400) with height 600, the radius is 300 and the centre is (400, 700).
        this.fragment.radius = this.fragment.circleHeight / 2;
        this.fragment.circleArea = Math.PI * this.fragment.radius * this.fragment.radius;
        this.fragment.startCoordinate.x = location[0];
        this.fragment.startCoordinate.y = location[1];
        this.fragment.endCoordinate.x = location[0] + this.fragment.circleWidth;
        this.fragment.endCoordinate.y = location[1] + this.fragment.circleHeight;
        this.fragment.centerCoordinate.x = location[0] + this.fragment.radius;
        this.fragment.centerCoordinate.y = location[1] + this.fragment.radius;
        // The older method name is used before Jelly Bean, where the newer one does not exist;
        // without removal this would rerun on every layout pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.fragment.aroundZone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else {
            this.fragment.aroundZone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.fragment.measureFinish = true;
    }
}
