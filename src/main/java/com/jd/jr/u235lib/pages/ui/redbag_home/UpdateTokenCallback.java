/*
 * Status listener for a license update. Success marks registration done and starts the chirp SDK
 * once if record-audio permission is held. An error retries updateLisence up to three times and
 * after that may show the license error dialog.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicStatusListener;
import com.jd.jr.u235lib.util.SmartLog;

class UpdateTokenCallback
implements JDPaySonicStatusListener {
    final RedbagActivity this$0;

    UpdateTokenCallback(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void onAuthenticationSuccess() {
        SmartLog.i("RedbagActivity", "updateLisence onAuthenticationSuccess: success");
        this.this$0.isLisenesRegisterSuccess = true;
        if (this.this$0.doWeHaveRecordAudioPermission() && !this.this$0.mRedbagData.isChirpStart) {
            this.this$0.chirpSDK.start();
            this.this$0.mRedbagData.isChirpStart = true;
        }
    }

    @Override
    public void onJDPaySonicError(JDPaySonicError jdPaySonicError) {
        SmartLog.i("RedbagActivity", "updateLisence onJDPaySonicError errorCode: " + jdPaySonicError.getCode() + "errorMsg: " + jdPaySonicError.getMessage());
        // An error with code 0 is ignored entirely: no flag change and no retry.
        if (jdPaySonicError.getCode() != 0) {
            this.this$0.isLisenesRegisterSuccess = false;
            // lisenceCount is shared on the activity. Nonzero errors raise it to 1, 2 and 3, and
            // each of these calls updateLisence again. The fourth error raises it to 4 and stops
            // the retries.
            this.this$0.lisenceCount++;
            if (this.this$0.lisenceCount <= 3) {
                this.this$0.updateLisence();
                return;
            }
            // Once retries are used up, codes 100 and 2002 end silently; any other code shows the
            // dialog with the error's message.
            if (jdPaySonicError.getCode() != 100 && jdPaySonicError.getCode() != 2002) {
                this.this$0.showLisenceErrorDialog(jdPaySonicError.getMessage());
                return;
            }
        }
    }
}
