/*
 * Shows the intro guide. It saves the showGuide preference and centres a focusable
 * RedBagIntroPopupWindow over the root layout. It then dims the window from 1.0 to 0.2 alpha over
 * 300 ms through GuideDimListener, and sets GuideDismissListener to undo the dim when the popup
 * closes.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import com.jd.jr.u235lib.util.SharedPreferencesUtils;
import com.jd.jr.u235lib.widget.popup.RedBagIntroPopupWindow;
import com.jd.lib.sonicredpacket.R;

class ShowGuideRunnable
implements Runnable {
    final RedbagActivity activity;

    ShowGuideRunnable(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The preference is stored as the string true before the popup appears.
        SharedPreferencesUtils.setParam(this.activity, "showGuide", "true");
        this.activity.introPopupWindow = new RedBagIntroPopupWindow(this.activity);
        // Focusable, so the popup receives key input ahead of the activity while it is open.
        this.activity.introPopupWindow.setFocusable(true);
        // The popup is centred over the root layout.
        this.activity.introPopupWindow.showAtLocation((View) this.activity.findViewById(R.id.ll_activity_redbag), Gravity.CENTER, 0, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
        valueAnimator.setDuration(300L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new GuideDimListener(this));
        // The popup is stored on the activity in introPopupWindow, and its dismiss listener is
        // what brightens the window again and registers the headset receiver.
        this.activity.introPopupWindow.setOnDismissListener(new GuideDismissListener(this));
    }

}
