/*
 * One row of a packet's grab records, read by GrabRedPacketListAdapter for avatar, name, time and
 * amount.
 */
package com.jd.jr.u235lib.network.bean;

import com.jdpay.a.a.a;

/**
 * 抢到红包列表的每一个条目
 */
public class GrabRedPackInfo {
    @a
    public String imageUrl; // 用户头像
    @a
    public String successTime; // 领取的时间
    @a
    public String grabUserId; // 领取的用户名称
    @a
    public String grabAmount; // 领取的额度
    @a
    public String grabId; // 领取的编号
}
