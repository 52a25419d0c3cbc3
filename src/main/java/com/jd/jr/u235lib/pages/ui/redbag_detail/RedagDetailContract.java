/*
 * Defines the two sides of the red-packet detail screen: a View that receives network errors and
 * send results, and a Presenter that starts the detail request.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.protocol.RedbagDetailParam;
import com.wangyin.maframe.TypedResultHandler;

public interface RedagDetailContract {

    interface View extends BaseView<Presenter> {
        // 显示网络错误
        void showNetworkError();
        // 发布红包成功
        void sendRedbagSuccess(RedbagDetailResult result);

        void sendRedbagFail(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * Nothing is returned; success and failure come back only through the callbacks of
         * resultHandler.
         */
        void getRedbagDetail(RedbagDetailParam param, TypedResultHandler<RedbagDetailResult,String,ControlInfo> resultHandler);

    }
}
