/*
 * Click handler for the exit dialog's cancel button: it fires the stay event key and dismisses
 * only the dialog, leaving the activity open.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jd.jr.u235lib.widget.dialog.CPDialog;
import com.jdpay.common.bury.autobury.JDPayBury;

class ExitDialogStayListener
implements View.OnClickListener {
    final ExitDialogRunnable exitDialog;
    /**
     * The dialog to close, passed in by ExitDialogRunnable together with itself when it builds the
     * dialog.
     */
    final CPDialog canceDialog;

    ExitDialogStayListener(ExitDialogRunnable exitDialog, CPDialog dialog) {
        this.exitDialog = exitDialog;
        this.canceDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_returnDailog_stay_num");
        this.canceDialog.dismiss();
    }
}
