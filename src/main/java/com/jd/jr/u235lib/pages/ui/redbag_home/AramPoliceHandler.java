/*
 * Result handler for requests that yield a GetAramResult, tying the request lifecycle to
 * RedbagActivity. Start shows the activity's network progress, finish dismisses it, and a failed
 * internal verification shows the activity's network error; plain failure and success go straight
 * to the base handler.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetAramResult;
import com.wangyin.maframe.TypedResultHandler;

class AramPoliceHandler
extends TypedResultHandler<GetAramResult, String, ControlInfo> {
    final RedbagActivity activity;

    AramPoliceHandler(RedbagActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
    }

    protected void onFinish() {
        this.activity.dismissProgress();
    }

    protected void onInternalVerifyFailure(String message) {
        this.activity.showNetworkError();
    }

    @Override
    protected void onSuccess(GetAramResult getAramResult, String message) {
        super.onSuccess(getAramResult, message);
    }

    protected boolean onStart() {
        // Passes itself along with a null first argument, and returns whatever showNetProgress
        // returns as the start result.
        return this.activity.showNetProgress(null, this);
    }
}
