/*
 * Abstract base for a sound-based message channel. It holds the context, a delegate, the current
 * type and state, volume levels and the last error, while subclasses implement start, stop and
 * sendMessage and are expected to update state and lastError.
 */
package com.jd.jr.pay.sonic;

import android.content.Context;

/**
 * 声波接入基类：保存类型、状态与错误，子类实现具体的发送与启停逻辑。
 */
public abstract class JDPaySonic {
	
	public Context context;
    public JDPaySonicDelegate delegator = null;
    protected JDPaySonicType type = null;
    protected JDPaySonicState state = null;

    protected float audioVolume = 1.0F;
    protected float systemAudioVolume = 1.0F;

    protected JDPaySonicError lastError = null;

    public JDPaySonicError getError() {
        return this.lastError;
    }

    public JDPaySonicState getState() {
        return this.state;
    }

    public JDPaySonicType getType() {
        return this.type;
    }

    public abstract boolean sendMessage(JDPaySonicMessage message);

    public void setType(JDPaySonicType type) {
        this.type = type;
    }

    public abstract void start();

    public abstract void stop();
}
