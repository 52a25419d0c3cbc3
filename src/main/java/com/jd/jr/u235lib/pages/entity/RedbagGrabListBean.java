/*
 * Serializable row of a red packet's grab list: nickname, head image, time, amount and a best
 * flag.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/** * {@link com.jd.jr.u235lib.pages.entity.RedbagGrabListBean}
 * 获取红包详情返回信息：抢红包列表
 */
public class RedbagGrabListBean implements Serializable {

	private static final long serialVersionUID = 5503094700192952136L;

	public String nickname;

	public String headImg;

	public String time;

	public String amount;

	public boolean best;
}
