/*
 * Holder for one pushed message: its type tag and an optional sender payload.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * 长连接推送的消息, 如 {"infoType":"drawResult","redbagSender":{...}}
 */
public class RedWebsocketResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息类型 */
	public String infoType;

	/** 附近的人发出的红包 */
	public GetRedbagSenderResult redbagSender;
}
