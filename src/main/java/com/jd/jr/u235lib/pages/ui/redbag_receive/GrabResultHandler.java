package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.wangyin.maframe.TypedResultHandler;

/*package*/ class RedbagReceiveFragment$10 extends TypedResultHandler<GrabRedbagResult, String, ControlInfo>
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$10(final RedbagReceiveFragment this$0) {
        super();
        this.this$0 = this$0;
    }
    
    /**
     * Verification failures are shown as a network error.
     */
    protected void onInternalVerifyFailure(final String s) {
        this.this$0.showNetworkError();
    }
    
    /**
     * Returning false when there is no network stops the request before it is sent.
     */
    protected boolean onStart() {
        return RunningContext.checkNetWork();
    }
    
    protected void onFinish() {
    }
    
    @Override
    protected void onSuccess(final GrabRedbagResult grabRedbagResult, final String s) {
        super.onSuccess(grabRedbagResult, s);
        // UI changes are posted to the activity's UI thread because this callback may arrive off
        // it.
        this.this$0.getActivity().runOnUiThread(new RedbagReceiveFragment$10$1(this));
        // The sound plays and the result is shown only while a popup exists; otherwise the result
        // is dropped.
        if (this.this$0.redbagPopup != null) {
            this.this$0.mediaPlayer.start();
            this.this$0.redbagPopup.setGrabResult(grabRedbagResult);
        }
    }
    
    @Override
    protected void onFailure(final int n, final String s) {
        super.onFailure(n, s);
    }
    
    @Override
    protected void onSuccess(final GrabRedbagResult grabRedbagResult, final String s, final ControlInfo controlInfo) {
        super.onSuccess(grabRedbagResult, s, controlInfo);
        // The three-argument callback forwards to the two-argument one, so the handling lives in
        // one place.
        this.onSuccess(grabRedbagResult, s);
    }
    
    @Override
    protected void onFailure(final int n, final String s, final ControlInfo controlInfo) {
        super.onFailure(n, s, controlInfo);
        this.onFailure(n, s);
    }
}
