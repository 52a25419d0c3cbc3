/*
 * Serializable order data returned when creating a red packet: pay id, merchant number, merchant
 * order id and sign data, all strings.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.CreateRedbagResult}
 * 创建红包订单返回信息
 */
public class CreateRedbagResult implements Serializable {

	private static final long serialVersionUID = 4351478907625698958L;

	public String payId;

	public String merchantNo;

	public String merOrderId;

	public String signData;
}
