/*
 * Runs on the UI thread for each sonic SDK error posted by HallSonicDelegate. It only logs the
 * error's message and code under the RedbagActivity tag and changes no state.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.u235lib.util.SmartLog;

class SonicErrorRunnable
implements Runnable {
    final HallSonicDelegate delegate;
    final JDPaySonicError jdPaySonicError;

    SonicErrorRunnable(HallSonicDelegate delegate, JDPaySonicError jdPaySonicError) {
        this.delegate = delegate;
        this.jdPaySonicError = jdPaySonicError;
    }

    @Override
    public void run() {
        SmartLog.i("RedbagActivity", " sonicError : " + this.jdPaySonicError.getMessage() + "  " + this.jdPaySonicError.getCode());
    }
}
