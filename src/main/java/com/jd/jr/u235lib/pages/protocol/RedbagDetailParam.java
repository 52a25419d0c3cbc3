/*
 * Request for the grab_bag_details action. xjkSid is read from RunningContext.SESSIONID when each
 * object is built, so a later change to SESSIONID does not reach existing instances.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 抢红包详情
 */
public class RedbagDetailParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -9165377876711471674L;
    /**
     * 口令码
     */
    public String merOrderId;
    /**
     * xjk的sessionId
     */
    public String xjkSid = RunningContext.SESSIONID;
}
