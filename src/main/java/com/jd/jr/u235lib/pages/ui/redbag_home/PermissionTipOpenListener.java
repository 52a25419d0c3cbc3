package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jd.jr.u235lib.util.PermissionUtil;

/**
 * Clears the prompt flag before opening the system permission screen for this app.
 */
class RedbagActivity$6
implements View.OnClickListener {
    final RedbagActivity this$0;

    RedbagActivity$6(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void onClick(View view) {
        this.this$0.mRedbagData.isVoicePerShow = false;
        PermissionUtil.gotoPermission(this.this$0);
    }
}
