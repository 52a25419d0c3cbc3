/*
 * Request and empty response shapes for voiding a red packet order by its id at redPack/reverse.
 */
package com.jd.jr.u235lib.network.bean;

import com.jd.jr.u235lib.network.core.BaseRequestBean;
import com.jdpay.a.a.a;

/**
 * 作废红包订单
 */
public interface CancelRedPacketOrder {
    class RequestBean extends BaseRequestBean {
        @a
        public String channelSource;
        @a
        public String redPackId;
        @a
        public String extInfo;
    }

    class ResponseBean {

    }
}
