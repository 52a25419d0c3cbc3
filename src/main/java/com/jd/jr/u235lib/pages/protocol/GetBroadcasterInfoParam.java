/*
 * Request for the broadcaster_info action, sending selfCode plus a list of recCodes strings;
 * U235Protocol pairs it with GetBroadcasterInfoResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;
import java.util.List;

/**
 * 获取播音人信息
 */
public class GetBroadcasterInfoParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 307734685167321097L;
    /**
     * 是否本人
     */
    public String selfCode;
    /**
     * 相对人id
     */
    public List<String> recCodes;

}
