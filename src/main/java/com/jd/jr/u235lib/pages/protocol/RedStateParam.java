/*
 * Request for the red_bag_stat action; it declares no fields beyond PayRequestParam's, and
 * U235Protocol pairs it with GetRedStateResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 获取红包当前状态
 */
public class RedStateParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = -7532347167650525645L;
}
