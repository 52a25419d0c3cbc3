/*
 * Serializable result of the red packet validity check; it declares no fields besides its version
 * id.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.CheckRedbagResult}
 * 检查红包合法性返回信息
 */
public class CheckRedbagResult implements Serializable {

	private static final long serialVersionUID = -3938264879369424727L;
}
