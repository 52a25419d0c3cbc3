package com.jd.jr.u235lib.pages.ui.redbag_send;

import android.content.Context;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetRedStateResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.RedStateParam;
import com.wangyin.maframe.TypedResultHandler;

/**
 * Presenter for sending red bags; it registers itself with the view on construction and forwards
 * requests to U235Model.
 */
public class RedbagSendPresenter implements RedbagSendContract.Presenter {

    private Context mContext;
    private U235Model u235Model;
    RedbagSendContract.View mView;

    public RedbagSendPresenter(Context mContext, RedbagSendContract.View mView,U235Model model) {
        this.mContext = mContext;
        this.u235Model = model;
        this.mView = mView;
        // The view gets its presenter here, so the view must be ready to accept it before this
        // constructor runs.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void createRedbag(CreateRedbagParam param) {
        u235Model.createRedbag(param, new TypedResultHandler<CreateRedbagResult, String, ControlInfo>() {

            protected void onInternalVerifyFailure(String s) {
                mView.showNetworkError();
            }

            // Shows progress before checking the network; the returned value from checkNetWork
            // decides whether the request goes on.
            protected boolean onStart() {
                mView.showUINetProgress("");
                return RunningContext.checkNetWork();
            }

            protected void onFinish() {
                mView.dismissUINetProgress();
            }

            // Two-argument success path; the three-argument overload below also ends here, so the
            // view is told once per success.
            @Override
            protected void onSuccess(final CreateRedbagResult result, final String message) {
                super.onSuccess(result, message);
                mView.sendRedbagSuccess(result);
            }

            @Override
            protected void onFailure(final int statusCode, final String msg) {
                super.onFailure(statusCode, msg);
            }

            @Override
            protected void onSuccess(final CreateRedbagResult result, final String message, final ControlInfo controlInfo) {
                super.onSuccess(result, message, controlInfo);
                onSuccess(result, message);
            }

            // Failure with control info: the base handling runs first, then a status of -10 with
            // non-null control info goes to the view as a send failure; other failures only get
            // the base handling.
            @Override
            protected void onFailure(final int statusCode, final String msg, final ControlInfo controlInfo) {
                super.onFailure(statusCode, msg, controlInfo);
                onFailure(statusCode, msg);
                if (statusCode == -10
                        &&controlInfo!= null) {
                    mView.sendRedbagFail(controlInfo);
                }
            }
        });
    }



    /**
     * Check and state queries pass the caller's handler straight through, so progress and errors
     * are the caller's job.
     */
    @Override
    public void checkRedbag(final CheckRedbagParam param, final TypedResultHandler<CheckRedbagResult, String, ControlInfo> handler) {
        u235Model.checkRedbag(param, handler);
    }

    @Override
    public void redbagState(final RedStateParam param, final TypedResultHandler<GetRedStateResult, String, ControlInfo> handler) {
        u235Model.redbagState(param, handler);
    }

}
