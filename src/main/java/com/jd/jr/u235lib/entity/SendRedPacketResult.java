/*
 * Pairs an integer result code with a RedPacketInfo for a send.
 */
package com.jd.jr.u235lib.entity;

/**
 * 发送红包的结果信息
 */
public class SendRedPacketResult {
    public int resCode;
    public RedPacketInfo redPacketInfo;
}
