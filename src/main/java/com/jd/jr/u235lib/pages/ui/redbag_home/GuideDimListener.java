/*
 * Animator update listener that writes each animated float into the activity window's alpha and
 * reapplies the params, dimming the screen as ShowGuideRunnable animates from 1.0 to 0.2.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;

class GuideDimListener
implements ValueAnimator.AnimatorUpdateListener {
    final ShowGuideRunnable guide;

    GuideDimListener(ShowGuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.guide.activity.lp.alpha = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        this.guide.activity.window.setAttributes(this.guide.activity.lp);
    }
}
