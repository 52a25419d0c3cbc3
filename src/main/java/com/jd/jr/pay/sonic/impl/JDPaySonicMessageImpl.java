/*
 * Keeps a message string behind the JDPaySonicMessage interface. The constructor and setMessage
 * store it, and getMessage returns it unchanged.
 */
package com.jd.jr.pay.sonic.impl;

import com.jd.jr.pay.sonic.JDPaySonicMessage;

import io.chirp.connect.IxnoVel;

public class JDPaySonicMessageImpl implements JDPaySonicMessage {
    /**
     * Public and null at construction; getChip returns whatever value it holds.
     */
    public IxnoVel chip = null;
    public String data = null;

    public JDPaySonicMessageImpl(String data) {
        this.data = data;
    }

    public IxnoVel getChip() {
        return chip;
    }

    @Override
    public String getMessage() {
        return this.data;
    }

    @Override
    public void setMessage(String data) {
        this.data = data;
    };
}
