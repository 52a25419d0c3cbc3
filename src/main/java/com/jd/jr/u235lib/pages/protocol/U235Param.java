/*
 * Serializable holder for a single pin string, extending no request base class.
 */
package com.jd.jr.u235lib.pages.protocol;

import java.io.Serializable;

/**
 * 口令红包、声波报警的请求类
 */
public class U235Param implements Serializable {
    private static final long serialVersionUID = -2982507403135589448L;
    /**
     * 用户pin
     */
    public String pin;
}
