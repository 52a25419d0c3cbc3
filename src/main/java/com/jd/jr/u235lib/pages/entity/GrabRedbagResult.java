/*
 * Serializable outcome of grabbing a red packet, with title, amount and description strings for
 * display.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.GrabRedbagResult}
 * 抢红包返回
 */
public class GrabRedbagResult implements Serializable {

	private static final long serialVersionUID = -4700355919965048847L;

    public String title;

    public String amount;

    public String desc;

}
