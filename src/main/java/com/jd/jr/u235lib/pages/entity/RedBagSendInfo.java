/*
 * Serializable entry for one sent red packet: order id, over status, amount, display date and
 * order type, all strings.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class RedBagSendInfo implements Serializable {
	private static final long serialVersionUID = -6334686512317693639L;

	public String merOrderId;

	public String overStatus;

	public String amount;

	public String showDate;

	public String orderType;
}
