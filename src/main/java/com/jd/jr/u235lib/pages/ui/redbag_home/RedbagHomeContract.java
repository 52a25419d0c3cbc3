/*
 * Pairs the home screen's presenter and view. The presenter exposes two network calls, and each
 * one reports back through a TypedResultHandler supplied by the caller. The view adds only a
 * network-error hook on top of BaseView.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetAramResult;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.protocol.AramPoliceParam;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.wangyin.maframe.TypedResultHandler;

public interface RedbagHomeContract {

    interface Presenter extends BasePresenter {
        void aramPolice(AramPoliceParam aramPoliceParam, TypedResultHandler<GetAramResult, String, ControlInfo> resultHandler);

        void redInitInfo(RedbagInitParam initParam, TypedResultHandler<RedbagInitResult, String, ControlInfo> resultHandler);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Called by AramPoliceHandler when internal verification of a response fails.
         */
        void showNetworkError();
    }

}
