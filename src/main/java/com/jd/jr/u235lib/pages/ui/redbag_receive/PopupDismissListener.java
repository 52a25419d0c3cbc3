package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;

/*package*/ class RedbagReceiveFragment$8 implements PopupWindow.OnDismissListener
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$8(final RedbagReceiveFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onDismiss() {
        // Clears the showing flag and animates the window back from half dim to full brightness
        // over 300 ms.
        this.this$0.isShowRedbag = false;
        final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[] { 0.5f, 1.0f });
        ofFloat.setDuration(300L);
        ofFloat.start();
        ofFloat.addUpdateListener(new RedbagReceiveFragment$8$1(this));
        // Shows the next queued red bag unless the send fragment is visible; this is how queued
        // red bags are drained one popup at a time.
        if (!this.this$0.mRedbagData.queue.isEmpty() && !((RedbagActivity)this.this$0.mActivity).getSendFragment().isVisible()) {
            this.this$0.handleRedbagPopup();
        }
    }
}
