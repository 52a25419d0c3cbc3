package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jd.jr.u235lib.widget.dialog.CPDialog;
import com.jdpay.common.bury.autobury.JDPayBury;

/**
 * The "stay" button of the exit dialog. It logs the choice and only closes the dialog, so the page
 * stays open.
 */
class RedbagActivity$16$1
implements View.OnClickListener {
    final RedbagActivity$16 this$1;
    final CPDialog val$canceDialog;

    RedbagActivity$16$1(RedbagActivity$16 outer, CPDialog dialog) {
        this.this$1 = outer;
        this.val$canceDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_returnDailog_stay_num");
        this.val$canceDialog.dismiss();
    }
}
