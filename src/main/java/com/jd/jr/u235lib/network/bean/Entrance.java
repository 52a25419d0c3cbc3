/*
 * Request and response shapes for redPack/index. The request carries user, channel, extra info and
 * a help URL. The response carries switches for showing the count and type pickers, notice text,
 * help URL, wishing text and the single packet limit.
 */
package com.jd.jr.u235lib.network.bean;

import com.jd.jr.u235lib.network.core.BaseRequestBean;
import com.jdpay.a.a.a;

/**
 * 入口类，里面包含了APP根页面所需要的信息
 */
public interface Entrance {

    class RequestBean extends BaseRequestBean {
        @a
        public String userId;
        @a
        public String channelSource;
        @a
        public String extInfo;
        @a
        public String helpUrl;
    }

    class ResponseBean {
        @a
        public boolean showSendCount; // 显示红包数量
        @a
        public boolean showRedPackType; // 显示红包类型选择
        @a
        public String notice; // 红包须知
        @a
        public String helpUrl; // 帮助页面
        @a
        public String wishing; // 祝福语,如"恭喜发财"
        @a
        public String singleLimit; // 单个红包限额
    }
}
