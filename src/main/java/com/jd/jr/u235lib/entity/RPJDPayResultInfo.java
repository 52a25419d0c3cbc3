/*
 * Holds the outcome of a payment; payStatus reads JDP_PAY_CANCEL unless something overwrites it.
 */
package com.jd.jr.u235lib.entity;

/**
 * 京东支付的结果
 */
public class RPJDPayResultInfo {
    public String payStatus = "JDP_PAY_CANCEL";
    public String authName;
    public String errorCode;
    public String queryStatus;
    public String realNameStatus;
    public String extraMsg; // 用户额外信息
}
