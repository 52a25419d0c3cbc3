/*
 * Handles the reply to a grab request. onStart gates the request on the network check, and a
 * verify failure shows the fragment's network error. The three-argument callbacks call the
 * superclass and then their two-argument forms. On success it posts a barrage refresh to the UI
 * thread and, if a popup exists, plays the sound and hands the grab result to the popup.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.wangyin.maframe.TypedResultHandler;

/*package*/ class GrabResultHandler extends TypedResultHandler<GrabRedbagResult, String, ControlInfo>
{
    final RedbagReceiveFragment fragment;
    
    GrabResultHandler(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    protected void onInternalVerifyFailure(final String message) {
        this.fragment.showNetworkError();
    }
    
    protected boolean onStart() {
        return RunningContext.checkNetWork();
    }
    
    protected void onFinish() {
    }
    
    @Override
    protected void onSuccess(final GrabRedbagResult grabRedbagResult, final String message) {
        super.onSuccess(grabRedbagResult, message);
        // The refresh is posted regardless of the popup, so the barrage list updates even when no
        // popup is held.
        this.fragment.getActivity().runOnUiThread(new GrabRefreshRunnable(this));
        // The popup check also guards the sound: with no popup, neither the sound nor the result
        // is shown.
        if (this.fragment.redbagPopup != null) {
            this.fragment.mediaPlayer.start();
            this.fragment.redbagPopup.setGrabResult(grabRedbagResult);
        }
    }
    
    @Override
    protected void onFailure(final int resultCode, final String message) {
        super.onFailure(resultCode, message);
    }
    
    @Override
    protected void onSuccess(final GrabRedbagResult grabRedbagResult, final String message, final ControlInfo controlInfo) {
        super.onSuccess(grabRedbagResult, message, controlInfo);
        this.onSuccess(grabRedbagResult, message);
    }
    
    @Override
    protected void onFailure(final int resultCode, final String message, final ControlInfo controlInfo) {
        super.onFailure(resultCode, message, controlInfo);
        this.onFailure(resultCode, message);
    }
}
