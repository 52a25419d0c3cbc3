package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.widget.view.RedbagPopup;

/*package*/ class RedbagReceiveFragment$9 implements RedbagPopup.RedbagOpenLinstener
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$9(final RedbagReceiveFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onRedbagOpen() {
        // Opening the envelope starts the grab request.
        this.this$0.grabRedbag();
    }
    
    @Override
    public void onDetailClick(final boolean isSnag) {
        final Intent intent = new Intent();
        intent.setClass(this.this$0.mActivity, RedbagDetailActivity.class);
        final Bundle bundle = new Bundle();
        // The detail screen is keyed by merOrderId from the shared red bag data; isSnag is passed
        // through as given.
        bundle.putString("merOrderId", this.this$0.mRedbagData.merOrderId);
        bundle.putBoolean("isSnag", isSnag);
        intent.putExtras(bundle);
        this.this$0.mActivity.startActivity(intent);
        // The popup is dismissed after the activity starts, which triggers the dismiss listener
        // and may show the next queued red bag.
        if (this.this$0.redbagPopup != null) {
            this.this$0.redbagPopup.dismiss();
        }
    }
}
