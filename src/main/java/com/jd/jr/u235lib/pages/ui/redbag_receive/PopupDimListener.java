package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;

/*package*/ class RedbagReceiveFragment$7 implements ValueAnimator.AnimatorUpdateListener
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$7(final RedbagReceiveFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final RedbagReceiveFragment this$0 = this.this$0;
        // The animator's value becomes the window alpha; the attributes must be set again for the
        // change to take effect.
        final float alpha = (float)valueAnimator.getAnimatedValue();
        this$0.lp.alpha = alpha;
        this.this$0.window.setAttributes(this.this$0.lp);
    }
}
