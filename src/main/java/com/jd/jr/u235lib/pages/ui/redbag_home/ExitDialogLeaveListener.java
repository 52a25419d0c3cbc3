/*
 * Click handler for the exit dialog's OK button: it fires the leave event key, then finishes the
 * activity held by the ExitDialogRunnable that created it.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jdpay.common.bury.autobury.JDPayBury;

class ExitDialogLeaveListener
implements View.OnClickListener {
    final ExitDialogRunnable exitDialog;

    ExitDialogLeaveListener(ExitDialogRunnable exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_returnDailog_leave_num");
        this.exitDialog.activity.finish();
    }
}
