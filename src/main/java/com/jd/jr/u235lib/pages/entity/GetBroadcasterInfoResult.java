/*
 * Serializable radar data made of the nearby count and the list of nearby broadcast bodies, each a
 * NearbyBodyBean.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult}
 * 获取雷达版数据返回信息
 */
public class GetBroadcasterInfoResult implements Serializable {

    private static final long serialVersionUID = 5370671096812447752L;

    public int nearByCt;	// 附近人数

    public List<NearbyBodyBean> bodys;    // 附近广播人列表

}
