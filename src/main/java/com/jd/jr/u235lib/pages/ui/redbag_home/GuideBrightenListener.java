/*
 * Animator update listener that brightens the window after the guide closes, copying each animated
 * float from GuideDismissListener's 0.2 to 1.0 animation into the window's alpha.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;

class GuideBrightenListener
implements ValueAnimator.AnimatorUpdateListener {
    final GuideDismissListener dismissListener;

    GuideBrightenListener(GuideDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.dismissListener.guide.activity.lp.alpha = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        // Changing lp alone has no visible effect; the new alpha only applies once setAttributes
        // is called.
        this.dismissListener.guide.activity.window.setAttributes(this.dismissListener.guide.activity.lp);
    }
}
