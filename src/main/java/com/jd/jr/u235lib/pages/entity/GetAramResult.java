/*
 * Serializable result for the radar view count and state; it declares no data fields.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.GetAramResult}
 * 获取雷达版查看次数和状态
 */
public class GetAramResult implements Serializable {

	private static final long serialVersionUID = -8815896450311419604L;
}
