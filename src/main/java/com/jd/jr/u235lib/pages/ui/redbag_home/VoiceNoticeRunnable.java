/*
 * Shows a dialog with the init result's voiceDesc as its message and voiceTtnTxt as its button
 * text. The button goes to VoiceNoticeClickListener, which records the choice and raises the music
 * volume.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.widget.dialog.CPDialog;

class VoiceNoticeRunnable
implements Runnable {
    final RedbagActivity activity;

    VoiceNoticeRunnable(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new CPDialog(this.activity).setMsg(this.activity.mRedbagData.mRedbagInitResult.voiceDesc).setCancelButton(this.activity.mRedbagData.mRedbagInitResult.voiceTtnTxt, new VoiceNoticeClickListener(this)).show();
    }

}
