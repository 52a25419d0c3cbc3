/*
 * Reacts to the red bag popup's two actions. Opening the bag starts a grab through the fragment.
 * Asking for details launches RedbagDetailActivity with the current merOrderId and the isSnag
 * flag, then dismisses the popup if the fragment still holds one.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.widget.view.RedbagPopup;

/*package*/ class PopupOpenListener implements RedbagPopup.RedbagOpenLinstener
{
    final RedbagReceiveFragment fragment;
    
    PopupOpenListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRedbagOpen() {
        this.fragment.grabRedbag();
    }
    
    @Override
    public void onDetailClick(final boolean isSnag) {
        final Intent intent = new Intent();
        intent.setClass(this.fragment.mActivity, RedbagDetailActivity.class);
        final Bundle bundle = new Bundle();
        // merOrderId is read at click time, so it is the order currently stored in mRedbagData.
        bundle.putString("merOrderId", this.fragment.mRedbagData.merOrderId);
        bundle.putBoolean("isSnag", isSnag);
        intent.putExtras(bundle);
        this.fragment.mActivity.startActivity(intent);
        if (this.fragment.redbagPopup != null) {
            this.fragment.redbagPopup.dismiss();
        }
    }
}
