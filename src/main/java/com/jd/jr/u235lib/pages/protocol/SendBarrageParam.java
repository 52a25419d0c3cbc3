/*
 * Request for the send_barrage action, carrying selfCode and the content string; U235Protocol
 * pairs it with SendBarrageResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 发送弹幕
 */
public class SendBarrageParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 7062707385754586928L;
    /**
     * 是否本人
     */
    public String selfCode;
    /**
     * 发送内容
     */
    public String content;
}
