/*
 * Pairs the send page's view and presenter. The presenter loads entrance data, sends a packet and
 * cancels a pre-placed order. The view is told whether the entrance load succeeded or failed, but
 * it is told only about a successful send.
 */
package com.jd.jr.u235lib.activity.sendredpacket;

import com.jd.jr.u235lib.BasePresenter;
import com.jd.jr.u235lib.BaseView;
import com.jd.jr.u235lib.network.bean.Entrance;
import com.jd.jr.u235lib.network.bean.SendRedPacket;

/**
 * Description: 发送红包页
 *
 */

public interface SendRedPacketContract {
    interface View extends BaseView<Presenter> {
        //初始化红包入口页数据成功
        void initRedPacketSuccess(Entrance.ResponseBean response);

        //初始化红包入口页数据失败
        void initRedPacketFail();

        //发红包请求成功
        void handleSendRequestSuccess(SendRedPacket.ResponseBean response);
    }

    interface Presenter extends BasePresenter {
        //红包入口页请求
        void initRedPacket(String channelSource, String userId, String docUrl);

        //发红包请求
        void sendRedPacket(String channelSource, String userId, String
                redPackAmount, int redPackType, String merchantNo, String redPackWishing, String extInfo);
        //注销预下单请求请求
        void cancelRedPacketOrder(String channelSource, String redPackId);

        void detachView();
    }
}
