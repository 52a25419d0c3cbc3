/*
 * Open handler for the audio permission tip: it clears isVoicePerShow and passes the activity to
 * PermissionUtil.gotoPermission, leaving the activity running.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jd.jr.u235lib.util.PermissionUtil;

class PermissionTipOpenListener
implements View.OnClickListener {
    final RedbagActivity activity;

    PermissionTipOpenListener(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mRedbagData.isVoicePerShow = false;
        PermissionUtil.gotoPermission(this.activity);
    }
}
