/*
 * One row of the sent list; SendRedPacketListAdapter shows sender, time and sent amount, and picks
 * its state label from isExpired and grabRedPackAmount.
 */
package com.jd.jr.u235lib.network.bean;

import com.jdpay.a.a.a;

/**
 * 已发的红包的每一个条目
 */
public class SendRedPacketInfo {
    @a
    public String imageUrl; // 用户的头像
    @a
    public String successTime; // 红包交易时间
    @a
    public String redPackId; // 红包编号
    @a
    public String sendUserId; // 发送用户的昵称
    @a
    public int sendRedPackCount; //  发送的红包数
    @a
    public int grabRedPackCount; //  抢到的红包数
    @a
    public String sendRedPackAmount; // 发送的红包金额
    @a
    public String grabRedPackAmount; // 抢到的红包金额
    @a
    public boolean isExpired; // 是否已过期
}
