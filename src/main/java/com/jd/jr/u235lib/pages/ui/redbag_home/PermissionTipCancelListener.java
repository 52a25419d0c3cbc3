/*
 * Cancel handler for the audio permission tip: it clears isVoicePerShow so the tip no longer
 * counts as shown, then finishes the activity.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

class PermissionTipCancelListener
implements View.OnClickListener {
    final RedbagActivity activity;

    PermissionTipCancelListener(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mRedbagData.isVoicePerShow = false;
        this.activity.finish();
    }
}
