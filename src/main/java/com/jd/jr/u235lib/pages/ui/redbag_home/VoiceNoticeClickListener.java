/*
 * Click handler for the voice notice dialog's button. It fires an event key, stores everSetipVoice
 * as true and reads it back into the activity field, then sets the music stream volume.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.media.AudioManager;
import android.view.View;

import com.jd.jr.u235lib.util.SharedPreferencesUtils;
import com.jdpay.common.bury.autobury.JDPayBury;

class VoiceNoticeClickListener
implements View.OnClickListener {
    final VoiceNoticeRunnable voiceNotice;

    VoiceNoticeClickListener(VoiceNoticeRunnable voiceNotice) {
        this.voiceNotice = voiceNotice;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_voice_change_notice_num");
        SharedPreferencesUtils.setParam(this.voiceNotice.activity, "everSetipVoice", "true");
        // The field is refreshed from storage right after the write, so it holds the saved
        // preference.
        this.voiceNotice.activity.everSetipVoice = SharedPreferencesUtils.getParam(this.voiceNotice.activity, "everSetipVoice");
        // The target level is voiceMaxVal multiplied by maxMusic, and flag 0 shows no system volume
        // UI.
        this.voiceNotice.activity.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)this.voiceNotice.activity.mRedbagData.mRedbagInitResult.voiceMaxVal * this.voiceNotice.activity.maxMusic, 0);
    }
}
