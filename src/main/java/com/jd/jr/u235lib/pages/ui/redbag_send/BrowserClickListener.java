package com.jd.jr.u235lib.pages.ui.redbag_send;

import android.content.Intent;
import android.view.View;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.util.CheckUtil;

/**
 * Opens the second control entry's button link (the entry whose text the fail dialog's OK button
 * shows) in the in-app browser when that button is pressed.
 */
class BrowserClickListener implements View.OnClickListener {
    final SendFailRunnable runnable;

    BrowserClickListener(SendFailRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // This assumes controlList holds at least two entries. A link that is not a URL does
        // nothing.
        if (CheckUtil.isURL(runnable.controlInfo.controlList.get(1).btnLink)) {
            Intent intent = new Intent();
            intent.putExtra("url", runnable.controlInfo.controlList.get(1).btnLink);
            intent.setClass(runnable.fragment.getActivity(), CPBrowserActivity.class);
            runnable.fragment.startActivity(intent);


        }

    }
}
