/*
 * Receives callbacks from the sonic SDK and moves each one onto the activity's UI thread with
 * runOnUiThread. State changes become a SonicStateRunnable, errors a SonicErrorRunnable, and
 * messages a SonicMessageRunnable that carries the message object.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.pay.sonic.JDPaySonicState;

class HallSonicDelegate
implements JDPaySonicDelegate {
    final RedbagActivity activity;

    HallSonicDelegate(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void osSystemDidChangeAudioVolume(float volume) {
    }

    @Override
    public void sonicDidChangeState(JDPaySonicState jdPaySonicState) {
        this.activity.runOnUiThread(new SonicStateRunnable(this));
    }

    @Override
    public void sonicDidFailWithError(JDPaySonicError jdPaySonicError) {
        this.activity.runOnUiThread(new SonicErrorRunnable(this, jdPaySonicError));
    }

    @Override
    public void sonicDidReceiveMessage(JDPaySonicMessage jdPaySonicMessage) {
        this.activity.runOnUiThread(new SonicMessageRunnable(this, jdPaySonicMessage));
    }

}
