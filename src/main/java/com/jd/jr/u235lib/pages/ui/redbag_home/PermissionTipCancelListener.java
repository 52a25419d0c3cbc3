package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

/**
 * Declines the permission prompt. It clears the showing flag and leaves the page.
 */
class RedbagActivity$5
implements View.OnClickListener {
    final RedbagActivity this$0;

    RedbagActivity$5(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void onClick(View view) {
        this.this$0.mRedbagData.isVoicePerShow = false;
        this.this$0.finish();
    }
}
