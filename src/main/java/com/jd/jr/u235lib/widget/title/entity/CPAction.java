/*
 * A serializable data holder for one item in a floating pop-up menu: title, description, action
 * string, image URL or resource id, and an optional tag.
 */
package com.jd.jr.u235lib.widget.title.entity;

import java.io.Serializable;

/**
 * 右侧浮动弹出层的menu条目
 */
public class CPAction implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 条目标题
	 */
	public String menuTitle = null;
	/**
	 * 条目次级描述
	 */
	public String menuDesc = null;
	/**
	 * 点击跳转
	 */
	public String menuAction = null;
	/**
	 * 条目图标
	 */
	public String menuImage = null;
	/**
	 * 条目图标
	 */
	public int imgResId = 0;
	/**
	 * 附加数据，如果需要自己处理点击事件时
	 */
	public Object tag = null;
}
