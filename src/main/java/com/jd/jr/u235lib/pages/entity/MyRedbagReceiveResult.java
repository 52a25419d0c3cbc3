/*
 * Serializable page of received red packets: an int offset, totals and the list of RedBagRecInfo
 * records.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult}
 * 我收到的红包列表
 */
public class MyRedbagReceiveResult implements Serializable {

    private static final long serialVersionUID = -8005955581287267447L;

    public int offset;

    /**
     * The count and sum arrive as strings here, unlike the int offset.
     */
    public String totalNum;

    public String totalAmount;

    public List<RedBagRecInfo> recList;

}
