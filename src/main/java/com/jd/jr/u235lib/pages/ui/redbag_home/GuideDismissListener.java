package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

import com.jdpay.common.bury.autobury.JDPayBury;

/**
 * When the intro closes, this restores brightness over 300 ms from 0.2 to 1.0.
 */
class RedbagActivity$7$2
implements PopupWindow.OnDismissListener {
    final RedbagActivity$7 this$1;

    RedbagActivity$7$2(RedbagActivity$7 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onDismiss() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.2f, 1.0f);
        valueAnimator.setDuration(300L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new RedbagActivity$7$2$1(this));
        // The headset receiver is registered only after the intro is dismissed.
        this.this$1.this$0.registerHeadsetPluggReceiver();
        JDPayBury.onEvent("redPacket_func_introduce_pageNum");
    }

}
