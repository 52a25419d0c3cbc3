/*
 * Serializable red packet detail: sender, texts and amount, an int order type, a drawOver flag,
 * the grab list and an award link and text.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link com.jd.jr.u235lib.pages.entity.RedbagDetailResult}
 * 获取红包详情返回信息
 */
public class RedbagDetailResult implements Serializable {

	private static final long serialVersionUID = 2059457147439591927L;

	public String nickname;

	public String headImg;

	public String title;

	public String sendContent;

	public String amount;

	/**
	 * orderType is an int here but a string in RedBagSendInfo.
	 */
	public int orderType;

	public String bagStTxt;

	public boolean drawOver;

	public List<RedbagGrabListBean> grabList;

	public String awardUrl;

	public String awardDesc;
}
