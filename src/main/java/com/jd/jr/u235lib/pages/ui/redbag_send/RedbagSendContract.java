/*
 * Pairs a view and a presenter for sending a redbag: the presenter takes request parameters, and
 * results come back through either caller-supplied handlers or the view's callbacks.
 */
package com.jd.jr.u235lib.pages.ui.redbag_send;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetRedStateResult;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.RedStateParam;
import com.wangyin.maframe.TypedResultHandler;

public interface RedbagSendContract {
    interface View extends BaseView<Presenter> {

        void showNetworkError();

        /**
         * Receives the CreateRedbagResult type that createRedbag yields, since createRedbag takes
         * no handler of its own.
         */
        void sendRedbagSuccess(CreateRedbagResult info);

        /**
         * Failure carries ControlInfo, the same error type the presenter's handlers use.
         */
        void sendRedbagFail(ControlInfo info);
    }

    interface Presenter extends BasePresenter {

        /**
         * The result reaches the caller through the given handler, not through the View.
         */
        void checkRedbag(CheckRedbagParam param, TypedResultHandler<CheckRedbagResult, String, ControlInfo> handler);

        void createRedbag(CreateRedbagParam param);

        /**
         * Like checkRedbag, this answers through the caller's handler.
         */
        void redbagState(RedStateParam redStateParam, TypedResultHandler<GetRedStateResult,String,ControlInfo> typedResultHandler);
    }

}
