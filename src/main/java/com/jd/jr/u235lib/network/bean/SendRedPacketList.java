/*
 * Request and response shapes for redPack/querySendList, paged by pageSize and startRow. The
 * response gives one page of SendRedPacketInfo, a lastPage flag and the total count and amount.
 */
package com.jd.jr.u235lib.network.bean;

import com.jd.jr.u235lib.network.core.BaseRequestBean;
import com.jdpay.a.a.a;

import java.util.List;

/**
 * 查询发红包历史记录
 */

public interface SendRedPacketList {

    class RequestBean extends BaseRequestBean {
        @a
        public String userId;
        @a
        public String channelSource;
        @a
        public String extInfo;
        @a
        public String accountType; // 账号类型
        @a
        public String accountId; // 账号编号
        /**
         * pageSize and startRow are plain ints, so they go out as 0 unless set.
         */
        @a
        public int pageSize; // 列表页大小
        @a
        public int startRow; // 第几行开始
    }

    class ResponseBean {
        @a
        public List<SendRedPacketInfo> sendRedPackInfoList;
        @a
        public String imageUrl;
        @a
        public boolean lastPage;
        @a
        public int totalCount; // 总数
        @a
        public String totalAmount; // 总额
    }
}
