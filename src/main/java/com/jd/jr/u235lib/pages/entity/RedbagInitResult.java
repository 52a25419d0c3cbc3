/*
 * Serializable set of settings and texts fetched before the red packet pages run. It carries a
 * playback URL, a voice value range, limits, timers, switches, a phrase list, app credentials, a
 * sign and page description texts, all as plain public fields.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

/**
 * {@link com.jd.jr.u235lib.pages.entity.RedbagInitResult}
 * 获取需要的数据或文案返回信息
 */
public class RedbagInitResult implements Serializable {
	private static final long serialVersionUID = -8448433492307828674L;

	public String playUrl;

	public float voiceMaxVal;

	public float voiceMinVal;

	public String hdImg;

	public String name;

	public long uniqueId;

	public String code;

	public int keepTime;

	/**
	 * The money limits arrive as strings while the count limits are ints, so the money ones need
	 * parsing before any numeric comparison.
	 */
	public String moneyLimit;

	public String singleMoneyLimit;

	public int skipLimit;

	public int countLimit;

	public boolean voiceSwitch;

	public String voiceTitle;

	public String voiceDesc;

	public String voiceTtnTxt;

	public boolean earCupSwitch;  //听筒模式

	public String earCupTitle;

	public String earCupTtnTxt;  //听筒模式说明文案

	public List<String> phrases;

	public String appId;

	public String appToken;

	public int drawInfoTm;

	public int sendCodeTm;

	public String clickTips;

	public int multiPush;

	public String sign;

	public int cntLimit;

	public int inVoiceCt;

	public int barrLimit;

	public String noBodyDesc;

	public String hasBodyDesc;

	public String refundDesc;

	public String grabPageDesc;

	public String searchBodyDesc;

	public String bgImg;

	public String earCupDesc;

	public String bodyId;
}
