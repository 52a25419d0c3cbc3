/*
 * Request and response shapes for redPack/querySingleRedPack, asked for by packet id. The response
 * carries the sender's details, counts and amounts as sent and as grabbed, and an expiry flag. It
 * also holds the list of GrabRedPackInfo records that GrabRedPacketListAdapter displays.
 */
package com.jd.jr.u235lib.network.bean;

import com.jd.jr.u235lib.network.core.BaseRequestBean;
import com.jdpay.a.a.a;

import java.util.List;

/**
 * 单个红包的详细内容：RedPacketDetail
 */
public interface RedPacketDetail {

    class RequestBean extends BaseRequestBean {
        @a
        public String channelSource;
        @a
        public String extInfo;
        @a
        public String redPackId;
    }

    class ResponseBean {
        @a
        public boolean isExpired;
        @a
        public int redPackType; // 红包类型
        @a
        public String wishing;// 祝福语
        @a
        public String sendUserId; // 发送用户编号
        @a
        public List<GrabRedPackInfo> grabRedPackInfoList; // 抢到红包的记录
        @a
        public String imageUrl; // 发送者头像
        /**
         * Both counts are plain ints, so an absent value reads as 0.
         */
        @a
        public int grabRedPackCount; // 抢到的红包数量
        @a
        public int sendRedPackCount; // 发送的红包数量
        @a
        public String redPackDesc; // 整个红包的描述：已领取 0.18/0.50元；有2个红包被领取
        @a
        public String sendRedPackAmount; // 发送的红包金额
        @a
        public String grabRedPackAmount; // 抢到的红包金额
    }
}
