/*
 * Serializable entry for one received red packet: order id, sender head image and nickname,
 * display date and amount.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class RedBagRecInfo implements Serializable {

	private static final long serialVersionUID = -231854894367749402L;

	public String merOrderId;

	public String headImg;

	public String showDate;

	public String nickName;

	public String amount;
}
