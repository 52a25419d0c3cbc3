/*
 * Request and response shapes for redPack/sendRedPack. The request names the sender, payout
 * account, merchant, packet type, total amount as text, count and wishing. The response returns a
 * packet id and a pay type, and in JdPayChannelParam an order id, merchant number and signed data.
 */
package com.jd.jr.u235lib.network.bean;

import com.jd.jr.u235lib.network.core.BaseRequestBean;
import com.jdpay.a.a.a;

/**
 * 发送红包
 */
public interface SendRedPacket {
    class RequestBean extends BaseRequestBean {
        @a
        public String userId;
        @a
        public String channelSource;
        @a
        public String extInfo;
        @a
        public String outAccountType;
        @a
        public String outAccountId;
        @a
        public String merchantNo; // 商户编号
        @a
        public int redPackType; // 红包类型
        @a
        public String redPackAmount;
        @a
        public int redPackSendCount;
        @a
        public String redPackWishing; // 祝福语
    }

    class ResponseBean {
        @a
        public String payType; // 支付渠道
        @a
        public String redPackId;
        @a
        public JdPayChannelParam jdPayChannel;
    }

    class JdPayChannelParam {
        @a
        public String orderId;
        @a
        public String merchantNo;
        @a
        public String signData;
    }
}
