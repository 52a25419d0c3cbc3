/*
 * Pairs the sent-list screen with its presenter. The view receives either the response body or a
 * failure signal, while the presenter issues paged requests and can detach from the view.
 */
package com.jd.jr.u235lib.activity.mysend;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.network.bean.SendRedPacketList;

public interface SendListContract {
    interface View extends BaseView<Presenter> {

        void sendListRequestSuccess(SendRedPacketList.ResponseBean responseBean);

        void sendListRequestFail();
    }

    interface Presenter extends BasePresenter {
        void sendListRequest(String channelSource, String userId, String userSystem, int startRow, int pageSize);

        void detachView();

    }
}
