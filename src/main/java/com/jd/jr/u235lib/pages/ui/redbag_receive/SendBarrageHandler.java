/*
 * Handles the reply to sending a barrage. Besides the fragment, it keeps whether the text was
 * typed and the chosen phrase, and these pick the analytics event on success. Typed text records
 * one event, while a phrase records another with the phrase attached. Success then posts
 * BarrageInputResetRunnable to the UI thread. A failure carrying a particular message together
 * with control info shows that control's message as a toast.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.widget.CPToast;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.wangyin.maframe.TypedResultHandler;

/*package*/ class SendBarrageHandler extends TypedResultHandler<SendBarrageResult, String, ControlInfo>
{
    final RedbagReceiveFragment fragment;
    /**
     * isInput true means typed text; when it is false, phraseStr is the phrase sent with the
     * event.
     */
    final boolean isInput;
    final String phraseStr;
    
    SendBarrageHandler(final RedbagReceiveFragment fragment, final boolean isInput, final String phraseStr) {
        super();
        this.fragment = fragment;
        this.isInput = isInput;
        this.phraseStr = phraseStr;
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
    protected void onSuccess(final SendBarrageResult sendBarrageResult, final String message, final ControlInfo controlInfo) {
        super.onSuccess(sendBarrageResult, message, controlInfo);
        if (this.isInput) {
            JDPayBury.onEvent("input_dialog_num");
        }
        else {
            JDPayBury.onEvent("choice_dialog_num", this.phraseStr);
        }
        // The reset is posted after the event is recorded, so the input and phrase list clear only
        // on success.
        this.fragment.getActivity().runOnUiThread(new BarrageInputResetRunnable(this));
    }
    
    @Override
    protected void onFailure(final int resultCode, final String message, final ControlInfo controlInfo) {
        super.onFailure(resultCode, message, controlInfo);
        // A message refused by the server's control tells why.
        if ("\u63a7\u5236\u5f39\u5e55\u53d1\u9001".equals(message) && controlInfo != null) {
            CPToast.makeText(controlInfo.msgContent).show();
        }
    }
}
