/*
 * Handles clicks on the title-bar action menu. It matches the action's menuTitle against two fixed
 * titles, fires an event key for the match, and opens either MyRedbagActivity or
 * CPBrowserActivity.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.content.Intent;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.pages.ui.redbag_my.MyRedbagActivity;
import com.jd.jr.u235lib.widget.title.CPActionMenu;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jdpay.common.bury.autobury.JDPayBury;

class HallMenuClickListener
implements CPActionMenu.ActionClickListener {
    final RedbagActivity activity;

    HallMenuClickListener(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CPAction action) {
        // Titles are compared as exact strings, so any other title falls through and does nothing.
        if ("\u6211\u7684\u7ea2\u5305".equals(action.menuTitle)) {
            JDPayBury.onEvent("my_redPacket_num");
            Intent intent = new Intent();
            intent.setClass(this.activity, MyRedbagActivity.class);
            this.activity.startActivity(intent);
            return;
        }
        if ("\u7ea2\u5305\u73a9\u6cd5".equals(action.menuTitle)) {
            JDPayBury.onEvent("redPacket_func_num");
            Intent intent = new Intent();
            // The browser receives the init result's playUrl under the extra key url, so
            // mRedbagInitResult must already be set before this item can be clicked.
            intent.putExtra("url", this.activity.mRedbagData.mRedbagInitResult.playUrl);
            intent.setClass(this.activity, CPBrowserActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
