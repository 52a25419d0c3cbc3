/*
 * Runs on the UI thread for each message HallSonicDelegate gets from the sonic SDK. It logs the
 * message text, then hands the whole message object to the activity's readChirp.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.u235lib.util.SmartLog;

class SonicMessageRunnable
implements Runnable {
    final HallSonicDelegate delegate;
    final JDPaySonicMessage jdPaySonicMessage;

    SonicMessageRunnable(HallSonicDelegate delegate, JDPaySonicMessage jdPaySonicMessage) {
        this.delegate = delegate;
        this.jdPaySonicMessage = jdPaySonicMessage;
    }

    @Override
    public void run() {
        SmartLog.i("RedbagActivity", " sonicMessage : " + this.jdPaySonicMessage.getMessage());
        this.delegate.activity.readChirp(this.jdPaySonicMessage);
    }
}
