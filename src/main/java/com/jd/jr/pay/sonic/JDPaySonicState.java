package com.jd.jr.pay.sonic;

/**
 * @类名： JDPaySonicState
 * @包名： com.jd.jr.pay.sonic.JDPaySonicState
 */
public enum JDPaySonicState {

    /** 初始态 */
    JDPaySonicStateInit,
    /** 停止态 */
    JDPaySonicStateStopped,
    /** 准备态 */
    JDPaySonicStateReady,
    /** 发送中 */
    JDPaySonicStateSending,
    /** 接收中 */
    JDPaySonicStateReceiving,
    /** 正在停止 */
    JDPaySonicStateStopping;
}
