/*
 * Base request payload whose public fields are filled by field initializers from RunningContext
 * device, session and app data each time an instance is created, plus a random nonce and a
 * millisecond timestamp. Subclasses add their own fields. pack and unpack return their argument
 * unchanged and onEncrypt does nothing, so subclasses override them to add behaviour.
 */
package com.jd.jr.u235lib.core.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.util.NetWorkTypeUtil;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.network.protocol.RequestParam;

import java.io.Serializable;
import java.util.Random;

public abstract class PayRequestParam extends RequestParam implements
		Serializable {

	public String pack(String source) {
		return source;
	}

	public String unpack(String target) {
		return target;
	}

	/**
	 * Builds eight characters, each with a code from 32 to 127, because nextInt(96) yields 0 to
	 * 95.
	 */
	protected String randomString() {
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 8; i++) {
			sb.append((char) (random.nextInt(96) + 32));
		}
		return sb.toString();
	}

	protected Long currentTimeStamp() {
		return System.currentTimeMillis();
	}

	public PayRequestParam() {

	}

	protected void onEncrypt() {

	}

	public String getSdkVersion() {
		return RunningContext.sAppContext.getResources().getString(
				R.string.u235_version_internal);
	}

	public String getAppSource() {
		return RunningContext.getChannelInfo();
	}

	/**
	 * Initializers run in declaration order whenever an instance is constructed, so each object
	 * captures RunningContext values as they are at that moment.
	 */
	public String sid = RunningContext.SESSION_KEY;
	public String deviceType = RunningContext.getsDeviceType();
	public String localIP = RunningContext.LOCAL_IP;
	public String macAddress = RunningContext.getsMacAdress();
	public String deviceId = RunningContext.getDeviceId();
	public String osPlatform = "android";
	public String osVersion = RunningContext.getOSVersion();
	public String protocalVersion = "1.0";
	public String sdkVersion = getSdkVersion();
	/**
	 * Height comes first, so a 1920 by 1080 screen gives "1920*1080".
	 */
	public String resolution = RunningContext.sScreenHeight + "*"
			+ RunningContext.sScreenWidth;
	public String networkType = NetWorkTypeUtil
			.getNetworkType(RunningContext.sAppContext);
	public String identifier = RunningContext.getPackgeName();
	public String clientVersion = RunningContext.getClientVersion();
	/**
	 * Nonce and timestamp are fresh for each instance; timeStamp is epoch milliseconds as decimal
	 * text.
	 */
	public String nonceStr = randomString();
	public String timeStamp = currentTimeStamp().toString();
	public String clientName = "jdmall";
	public String channelInfo = "android market";
	public String IPAddress = "203.0.113.250";
	public String appSource = getAppSource();

	public String channel = RunningContext.getChannelInfo();
	public String clientType = "NATIVE";
	public String funName;
	public String signResult;
	public String token;
	public String funType;

}
