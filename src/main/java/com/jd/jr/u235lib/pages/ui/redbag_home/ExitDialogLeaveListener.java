package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.view.View;

import com.jdpay.common.bury.autobury.JDPayBury;

/**
 * The "leave" button of the exit dialog. It logs the choice and finishes the activity.
 */
class RedbagActivity$16$2
implements View.OnClickListener {
    final RedbagActivity$16 this$1;

    RedbagActivity$16$2(RedbagActivity$16 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        JDPayBury.onEvent("hall_returnDailog_leave_num");
        this.this$1.this$0.finish();
    }
}
