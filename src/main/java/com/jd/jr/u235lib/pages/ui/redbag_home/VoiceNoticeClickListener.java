package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jd.jr.u235lib.util.SharedPreferencesUtils;
import com.jdpay.common.bury.autobury.JDPayBury;

/**
 * Confirms the volume notice and raises the media stream volume.
 */
class RedbagActivity$3$1
implements View.OnClickListener {
    final RedbagActivity$3 this$1;

    RedbagActivity$3$1(RedbagActivity$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_voice_change_notice_num");
        // Saves the flag and then reads it back, so the in-memory field matches what is stored.
        SharedPreferencesUtils.setParam(this.this$1.this$0, "everSetipVoice", "true");
        this.this$1.this$0.everSetipVoice = SharedPreferencesUtils.getParam(this.this$1.this$0, "everSetipVoice");
        // Stream 3 is AudioManager.STREAM_MUSIC. The target level is voiceMaxVal multiplied by
        // maxMusic, and flag 0 shows no system volume UI.
        this.this$1.this$0.mAudioManager.setStreamVolume(3, (int)this.this$1.this$0.mRedbagData.mRedbagInitResult.voiceMaxVal * this.this$1.this$0.maxMusic, 0);
    }
}
