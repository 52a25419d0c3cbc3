/*
 * Defines the pair of roles for the sent red packet list. The view takes its presenter through
 * BaseView and has a hook for network errors. The presenter fetches one page of sent packets and
 * reports the result to a typed result handler.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.protocol.MyRedbagSendParam;
import com.wangyin.maframe.TypedResultHandler;

public interface MyRedbagSendContract {

    interface View extends BaseView<Presenter> {

        void showNetworkError();
    }

    interface Presenter extends BasePresenter {
        public void getRedbagSendList(MyRedbagSendParam param, TypedResultHandler<MyRedbagSendResult, String, ControlInfo> handler);
    }
}
