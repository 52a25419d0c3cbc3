package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;

/*package*/ class RedbagReceiveFragment$8$1 implements ValueAnimator.AnimatorUpdateListener
{
    final RedbagReceiveFragment$8 this$1;
    
    RedbagReceiveFragment$8$1(final RedbagReceiveFragment$8 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final RedbagReceiveFragment this$0 = this.this$1.this$0;
        // Each frame applies the animated alpha, from 0.5 to 1.0, to the window so the dimmed
        // background brightens again.
        final float alpha = (float)valueAnimator.getAnimatedValue();
        this$0.lp.alpha = alpha;
        this.this$1.this$0.window.setAttributes(this.this$1.this$0.lp);
    }
}
