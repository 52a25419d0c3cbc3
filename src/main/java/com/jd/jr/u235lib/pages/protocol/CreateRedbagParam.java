/*
 * Request for the send_red_bag action; amount travels as a String, while count and type are ints
 * that stay 0 unless the caller sets them.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 发放红包
 */
public class CreateRedbagParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 4737451464025763296L;
    /**
     * 微联授权码，如果没存，就传空
     */
    public String wellatAuth;
    /**
     * 发放的总金额
     */
    public String amount;
    /**
     * 红包个数
     */
    public int count;
    /**
     * 红包留言
     */
    public String content;
    /**
     * 红包类型
     */
    public int type;

}
