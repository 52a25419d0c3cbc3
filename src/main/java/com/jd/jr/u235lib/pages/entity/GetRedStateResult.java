/*
 * Serializable red packet state result with no fields besides its version id.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.GetRedStateResult}
 * 获取红包
 */
public class GetRedStateResult implements Serializable {

	private static final long serialVersionUID = 24185834721315190L;
}
