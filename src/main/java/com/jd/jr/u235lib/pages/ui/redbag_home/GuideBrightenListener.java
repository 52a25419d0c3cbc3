package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;

/**
 * Brings the window back to full alpha as the intro popup closes. It reuses the shared lp
 * instance.
 */
class RedbagActivity$7$2$1
implements ValueAnimator.AnimatorUpdateListener {
    final RedbagActivity$7$2 this$2;

    RedbagActivity$7$2$1(RedbagActivity$7$2 outer) {
        this.this$2 = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.this$2.this$1.this$0.lp.alpha = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        this.this$2.this$1.this$0.window.setAttributes(this.this$2.this$1.this$0.lp);
    }
}
