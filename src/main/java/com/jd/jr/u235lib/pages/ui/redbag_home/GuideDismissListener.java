/*
 * Runs when the intro guide popup is dismissed. It animates the window alpha from 0.2 back to 1.0
 * over 300 ms through GuideBrightenListener, then registers the activity's headset plug receiver
 * and fires the guide-page event key.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

import com.jdpay.common.bury.autobury.JDPayBury;

class GuideDismissListener
implements PopupWindow.OnDismissListener {
    final ShowGuideRunnable guide;

    GuideDismissListener(ShowGuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void onDismiss() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.2f, 1.0f);
        valueAnimator.setDuration(300L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new GuideBrightenListener(this));
        this.guide.activity.registerHeadsetPluggReceiver();
        JDPayBury.onEvent("redPacket_func_introduce_pageNum");
    }

}
