package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.pay.sonic.JDPaySonicState;

/**
 * Receives sonic callbacks, which may arrive off the main thread. Each one that is acted on is
 * posted through runOnUiThread before it touches the activity.
 */
class RedbagActivity$2
implements JDPaySonicDelegate {
    final RedbagActivity this$0;

    RedbagActivity$2(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    /**
     * Volume changes reported by the system are ignored.
     */
    @Override
    public void osSystemDidChangeAudioVolume(float volume) {
    }

    @Override
    public void sonicDidChangeState(JDPaySonicState jdPaySonicState) {
        this.this$0.runOnUiThread(new RedbagActivity$2$1(this));
    }

    @Override
    public void sonicDidFailWithError(JDPaySonicError jdPaySonicError) {
        this.this$0.runOnUiThread(new RedbagActivity$2$3(this, jdPaySonicError));
    }

    @Override
    public void sonicDidReceiveMessage(JDPaySonicMessage jdPaySonicMessage) {
        this.this$0.runOnUiThread(new RedbagActivity$2$2(this, jdPaySonicMessage));
    }

}
