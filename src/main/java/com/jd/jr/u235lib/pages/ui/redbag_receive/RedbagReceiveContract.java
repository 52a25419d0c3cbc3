/*
 * Contract between the red packet receive screen and its presenter. The presenter sends three
 * kinds of requests: nearby people lookup, grabbing a red packet and sending a barrage. Each takes
 * a parameter object and a result handler that receives the typed result.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;
import com.jd.jr.u235lib.pages.protocol.SendBarrageParam;
import com.wangyin.maframe.TypedResultHandler;

public interface RedbagReceiveContract {

    /**
     * Each method takes the caller's handler, so the response is handled by the view that supplied
     * it.
     */
    interface Presenter extends BasePresenter{
        void getAroundPeople(GetBroadcasterInfoParam param,
                             TypedResultHandler<GetBroadcasterInfoResult, String, ControlInfo> netCallback);

        void grabRedbag(GrabRedbagParam param,
                        TypedResultHandler<GrabRedbagResult, String, ControlInfo> netCallback);

        void sendBarrage(SendBarrageParam param,TypedResultHandler<SendBarrageResult, String, ControlInfo> netCallback);
    }

    /**
     * Besides the base view contract, the view only has to show a network error.
     */
    interface View extends BaseView<Presenter>{

        void showNetworkError();

    }
}
