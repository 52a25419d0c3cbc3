/*
 * Serializable display data for one barrage item: its text, a button's link and label, and color
 * and alpha settings, all kept as strings.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.BarrageInfo}
 * 弹幕信息
 */
public class BarrageInfo implements Serializable {
	private static final long serialVersionUID = 1430224889226275428L;

	public String value;

	public String btnUrl;

	public String btnVal;

	public String bgAlpha;

	public String bgColor;

	public String valColor;

	public String btnColor;
}
