/*
 * Request for the my_rec_red_bag list; its int offset stays 0 unless set, and replies map to
 * MyRedbagReceiveResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 我收到的红包
 */
public class MyRedbagReceiveParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -1027616146124284696L;
    /**
     * 我收到的红包偏移量
     */
    public int offset;
}
