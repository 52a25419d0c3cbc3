/*
 * Status listener for sonic license registration. Success marks registration done and starts the
 * chirp SDK if record-audio permission is held; an error clears the flag.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicStatusListener;
import com.jd.jr.u235lib.util.SmartLog;

class JDPaySonicTipDialog
implements JDPaySonicStatusListener {
    final RedbagActivity this$0;

    JDPaySonicTipDialog(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void onAuthenticationSuccess() {
        SmartLog.i("RedbagActivity", " success");
        this.this$0.isLisenesRegisterSuccess = true;
        // isChirpStart is set right after start, so a repeated success callback does not start the
        // SDK a second time.
        if (this.this$0.doWeHaveRecordAudioPermission() && !this.this$0.mRedbagData.isChirpStart) {
            this.this$0.chirpSDK.start();
            this.this$0.mRedbagData.isChirpStart = true;
        }
    }

    @Override
    public void onJDPaySonicError(JDPaySonicError jdPaySonicError) {
        SmartLog.i("RedbagActivity", " errorCode: " + jdPaySonicError.getCode() + "errorMsg: " + jdPaySonicError.getMessage());
        // An error with code 2002 leaves isLisenesRegisterSuccess unchanged; every other code sets
        // it false.
        if (jdPaySonicError.getCode() != 2002) {
            this.this$0.isLisenesRegisterSuccess = false;
        }
    }
}
