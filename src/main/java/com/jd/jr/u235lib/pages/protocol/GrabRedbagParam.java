/*
 * Request for the grab_red_bag action; it has the same selfCode and merOrderId fields as
 * CheckRedbagParam but is paired with GrabRedbagResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 抢红包
 */
public class GrabRedbagParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -4367732326960722909L;
    /**
     * 是否本人
     */
    public String selfCode;
    /**
     * 口令码
     */
    public String merOrderId;

}
