/*
 * Runnable created by RedbagActivity's headset plug receiver. It shows a dialog whose title,
 * message and cancel-button text all come from the loaded init result; the button is given no
 * listener.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.widget.dialog.CPDialog;

class RedbagActivity$HeadsetPlugReceiver$1
implements Runnable {
    final RedbagActivity.HeadsetPlugReceiver this$1;

    RedbagActivity$HeadsetPlugReceiver$1(RedbagActivity.HeadsetPlugReceiver headsetPlugReceiver) {
        this.this$1 = headsetPlugReceiver;
    }

    @Override
    public void run() {
        new CPDialog(this.this$1.this$0).setTitle(this.this$1.this$0.mRedbagData.mRedbagInitResult.earCupTitle).setMsg(this.this$1.this$0.mRedbagData.mRedbagInitResult.earCupDesc).setCancelButton(this.this$1.this$0.mRedbagData.mRedbagInitResult.earCupTtnTxt, null).show();
    }
}
