/*
 * Self-rescheduling timer posted on the activity's handler that repeatedly sends the "u"-prefixed
 * init code as a sound signal. The first runs use a fixed 5-second gap; later runs use a random
 * gap around sendCodeTm seconds. Sending is skipped while isChirpStart is false, but the loop
 * keeps rescheduling.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.util.SmartLog;

/**
 * 定时器. 实现随机发射.
 */
class ChirpRepeater implements Runnable {
    // 主Activity.
    final RedbagActivity activity;
    ChirpRepeater(RedbagActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // sendChirpCount starts at 1 and is incremented before the comparison, so with inVoiceCt 3
        // only the first two runs (counts 2 and 3) use 5000 ms.
        activity.sendChirpCount++;
        if (activity.sendChirpCount <= activity.mRedbagData.mRedbagInitResult.inVoiceCt) {
            activity.mRedbagData.broadcastTime = 5000;
        }else {
            // With sendCodeTm 30 the next gap is drawn from 20000 to 40000 ms inclusive.
            int time1 = (activity.mRedbagData.mRedbagInitResult.sendCodeTm - 10) * 1000;
            int time2 = (activity.mRedbagData.mRedbagInitResult.sendCodeTm + 10) * 1000;
            activity.mRedbagData.broadcastTime = activity.randInt(time1, time2);
        }
        if (activity.mRedbagData.isChirpStart) {
            SmartLog.i("RedbagActivity", " 声波间隔: " + activity.mRedbagData.broadcastTime);
            activity.sendChirp("u" + activity.mRedbagData.mRedbagInitResult.code);
        }
        activity.mHandler.postDelayed(this, activity.mRedbagData.broadcastTime);
    }
}
