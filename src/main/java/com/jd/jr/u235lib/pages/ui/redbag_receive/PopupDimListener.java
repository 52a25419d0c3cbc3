/*
 * Copies each animated value into the fragment's window attributes and applies them; the range and
 * direction of the change come from whichever animator it is attached to.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;

/*package*/ class PopupDimListener implements ValueAnimator.AnimatorUpdateListener
{
    final RedbagReceiveFragment fragment;
    
    PopupDimListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float alpha = (float)valueAnimator.getAnimatedValue();
        this.fragment.lp.alpha = alpha;
        this.fragment.window.setAttributes(this.fragment.lp);
    }
}
