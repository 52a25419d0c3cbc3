/*
 * Request for the red_bag_init action with no fields of its own; U235Protocol pairs it with
 * RedbagInitResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 红包初始化
 */
public class RedbagInitParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 224596992303100650L;
}
