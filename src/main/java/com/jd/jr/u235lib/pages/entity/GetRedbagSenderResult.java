/*
 * Serializable slot and sender details: body id, sender nickname and head image, a description
 * text and a merchant order id.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult}
 * 获取版位信息及红包发送者信息返回信息
 */
public class GetRedbagSenderResult implements Serializable {

	private static final long serialVersionUID = -3209404356347779568L;

	public String bodyId;

	public String nickname;

	public String headImg;

	public String content; //描述

	public String merOId;
}
