/*
 * Builds and shows the exit-confirmation dialog on RedbagActivity. Its cancel button goes to
 * ExitDialogStayListener, which only closes the dialog, and its OK button goes to
 * ExitDialogLeaveListener, which finishes the activity.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.widget.dialog.CPDialog;
import com.jd.lib.sonicredpacket.R;

class ExitDialogRunnable
implements Runnable {
    final RedbagActivity activity;

    ExitDialogRunnable(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CPDialog dialog = new CPDialog(this.activity);
        dialog.setMsg("\u786e\u5b9a\u8981\u9000\u51fa\u7ea2\u5305\u9875\u9762\u5417");
        // Made non-cancelable so that one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCancelButton("\u7ee7\u7eed\u62a2\u7ea2\u5305", new ExitDialogStayListener(this, dialog));
        dialog.setOkButton(this.activity.getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new ExitDialogLeaveListener(this));
        dialog.show();
    }
}
