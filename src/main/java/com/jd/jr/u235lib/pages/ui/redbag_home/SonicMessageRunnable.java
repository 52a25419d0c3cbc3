package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.u235lib.util.SmartLog;

/**
 * Passes a received sonic message to readChirp on the UI thread, after logging its text.
 */
class RedbagActivity$2$2
implements Runnable {
    final RedbagActivity$2 this$1;
    final JDPaySonicMessage val$jdPaySonicMessage;

    RedbagActivity$2$2(RedbagActivity$2 outer, JDPaySonicMessage jdPaySonicMessage) {
        this.this$1 = outer;
        this.val$jdPaySonicMessage = jdPaySonicMessage;
    }

    @Override
    public void run() {
        SmartLog.i("RedbagActivity", " sonicMessage : " + this.val$jdPaySonicMessage.getMessage());
        this.this$1.this$0.readChirp(this.val$jdPaySonicMessage);
    }
}
