/*
 * Pairs the detail page's view and presenter: the presenter takes a channel source and packet id,
 * and each response is reported back through either the view's success callback or its fail
 * callback.
 */
package com.jd.jr.u235lib.activity.packetdetail;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.network.bean.RedPacketDetail;

/**
 * Description: 红包详情页
 *
 */

public interface RedPacketDetailContract {
    interface View extends BaseView<Presenter> {
        //红包详情请求成功
        void redPacketDetailSuccess(RedPacketDetail.ResponseBean response);

        //红包详情请求失败
        void redPacketDetailFail();
    }

    interface Presenter extends BasePresenter {
        //红包详情列表请求
        void redPacketDetailRequest(String channelSource, String redPackId);

        void detachView();
    }
}
