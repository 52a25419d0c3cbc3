/*
 * Request for the my_send_red_bag list, paged by an int offset that defaults to 0; replies map to
 * MyRedbagSendResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 我发的红包
 */
public class MyRedbagSendParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -1996402886835730331L;
    /**
     * 偏移量
     */
    public int offset;

}
