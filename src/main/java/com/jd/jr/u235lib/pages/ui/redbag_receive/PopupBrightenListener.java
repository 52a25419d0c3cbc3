/*
 * Writes each animated value into the fragment's shared window attributes and reapplies them, so
 * the window fades from 0.5 back to full alpha over the 300 ms dismiss animation.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;

/*package*/ class PopupBrightenListener implements ValueAnimator.AnimatorUpdateListener
{
    final PopupDismissListener dismissListener;
    
    PopupBrightenListener(final PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float alpha = (float)valueAnimator.getAnimatedValue();
        this.dismissListener.fragment.lp.alpha = alpha;
        this.dismissListener.fragment.window.setAttributes(this.dismissListener.fragment.lp);
    }
}
