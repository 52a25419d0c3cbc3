/*
 * Request for the red_bag_ok action, carrying selfCode and merOrderId as strings; U235Protocol
 * pairs it with CheckRedbagResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 红包确认支付
 */
public class CheckRedbagParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 524199260178981051L;
    /**
     * 是否本人
     */
    public String selfCode;
    /**
     * 口令码
     */
    public String merOrderId;
}
