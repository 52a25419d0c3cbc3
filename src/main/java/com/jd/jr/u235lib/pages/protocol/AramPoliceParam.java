/*
 * Request for the sound_wave_alarm action, carrying one errInfo string; U235Protocol pairs it with
 * GetAramResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 发送警报
 */
public class AramPoliceParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -887299420108227537L;
    /**
     * 违规信息
     */
    public String errInfo;
}
