/*
 * Plain holder for a red packet's id and a description string.
 */
package com.jd.jr.u235lib.entity;

/**
 * 红包的简单信息
 */
public class RedPacketInfo {
    public String redPacketId;
    public String redPacketDesc; // 红包的金额说明
}
