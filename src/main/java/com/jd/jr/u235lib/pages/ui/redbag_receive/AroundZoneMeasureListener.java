package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.os.Build;
import android.view.ViewTreeObserver;

/*package*/ class RedbagReceiveFragment$6 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$6(final RedbagReceiveFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onGlobalLayout() {
        final int[] array = new int[2];
        this.this$0.aroundZone.getLocationOnScreen(array);
        this.this$0.circleHeight = this.this$0.aroundZone.getHeight();
        this.this$0.circleWidth = this.this$0.aroundZone.getWidth();
        this.this$0.radius = this.this$0.circleHeight / 2;
        this.this$0.circleArea = 3.141592653589793 * this.this$0.radius * this.this$0.radius;
        this.this$0.startCoordinate.x = array[0];
        this.this$0.startCoordinate.y = array[1];
        this.this$0.endCoordinate.x = array[0] + this.this$0.circleWidth;
        this.this$0.endCoordinate.y = array[1] + this.this$0.circleHeight;
        this.this$0.centerCoordinate.x = array[0] + this.this$0.radius;
        this.this$0.centerCoordinate.y = array[1] + this.this$0.radius;
        // Before API 16 only the older, deprecated remove method exists.
        if (Build.VERSION.SDK_INT < 16) {
            this.this$0.aroundZone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else {
            this.this$0.aroundZone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Set last, so measureFinish means every coordinate above has been filled in.
        this.this$0.measureFinish = true;
    }
}
