package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;

/**
 * Fades the activity window by applying each animated alpha value to the window attributes.
 */
class RedbagActivity$7$1
implements ValueAnimator.AnimatorUpdateListener {
    final RedbagActivity$7 this$1;

    RedbagActivity$7$1(RedbagActivity$7 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.this$1.this$0.lp.alpha = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        this.this$1.this$0.window.setAttributes(this.this$1.this$0.lp);
    }
}
