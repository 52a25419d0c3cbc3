/*
 * Serializable page of sent red packets: an int offset, totals and the list of RedBagSendInfo
 * records.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link com.jd.jr.u235lib.pages.entity.MyRedbagSendResult}
 * 我发出的红包列表
 */
public class MyRedbagSendResult implements Serializable {

    private static final long serialVersionUID = -4004527922598440686L;

    public int offset;

    /**
     * The count and sum arrive as strings here, unlike the int offset.
     */
    public String totalNum;

    public String totalAmount;

    public List<RedBagSendInfo> sendList;

}
