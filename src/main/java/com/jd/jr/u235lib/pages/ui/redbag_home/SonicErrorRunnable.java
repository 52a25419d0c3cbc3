package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.u235lib.util.SmartLog;

/**
 * Only logs a sonic error's message and code. The user sees nothing and no state changes.
 */
class RedbagActivity$2$3
implements Runnable {
    final RedbagActivity$2 this$1;
    final JDPaySonicError val$jdPaySonicError;

    RedbagActivity$2$3(RedbagActivity$2 outer, JDPaySonicError jdPaySonicError) {
        this.this$1 = outer;
        this.val$jdPaySonicError = jdPaySonicError;
    }

    @Override
    public void run() {
        SmartLog.i("RedbagActivity", " sonicError : " + this.val$jdPaySonicError.getMessage() + "  " + this.val$jdPaySonicError.getCode());
    }
}
