/*
 * Marks the permission tip as shown by setting isVoicePerShow, then asks the activity to show the
 * dialog that points the user to app settings.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

class PermissionTipRunnable
implements Runnable {
    final RedbagActivity activity;

    PermissionTipRunnable(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mRedbagData.isVoicePerShow = true;
        this.activity.showDialogTipUserGoToAppSettting();
    }
}
