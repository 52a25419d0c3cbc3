package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.widget.dialog.CPDialog;

/**
 * Shows the volume notice. Its message and button text come from the server init result.
 */
class RedbagActivity$3
implements Runnable {
    final RedbagActivity this$0;

    RedbagActivity$3(RedbagActivity redbagActivity) {
        this.this$0 = redbagActivity;
    }

    @Override
    public void run() {
        new CPDialog(this.this$0).setMsg(this.this$0.mRedbagData.mRedbagInitResult.voiceDesc).setCancelButton(this.this$0.mRedbagData.mRedbagInitResult.voiceTtnTxt, new RedbagActivity$3$1(this)).show();
    }

}
