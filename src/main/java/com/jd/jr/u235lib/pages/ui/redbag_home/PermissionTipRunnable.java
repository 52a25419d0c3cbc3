package com.jd.jr.u235lib.pages.ui.redbag_home;

/**
 * Marks the voice-permission prompt as showing, then asks the user to open the app settings.
 */
class RedbagActivity$4
implements Runnable {
    final RedbagActivity this$0;

    RedbagActivity$4(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void run() {
        this.this$0.mRedbagData.isVoicePerShow = true;
        this.this$0.showDialogTipUserGoToAppSettting();
    }
}
