/*
 * When the popup is dismissed, it clears isShowRedbag and animates the window alpha from 0.5 back
 * to 1 over 300 ms through PopupBrightenListener. If bags remain queued and the send fragment is
 * not visible, it opens the next one.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;

/*package*/ class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final RedbagReceiveFragment fragment;
    
    PopupDismissListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDismiss() {
        this.fragment.isShowRedbag = false;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.setDuration(300L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new PopupBrightenListener(this));
        // The cast assumes mActivity is a RedbagActivity; queued bags wait while the send screen
        // is visible.
        if (!this.fragment.mRedbagData.queue.isEmpty() && !((RedbagActivity)this.fragment.mActivity).getSendFragment().isVisible()) {
            this.fragment.handleRedbagPopup();
        }
    }
}
