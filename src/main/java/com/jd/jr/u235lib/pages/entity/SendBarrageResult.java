/*
 * Serializable result of sending a barrage, with no data fields.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class SendBarrageResult implements Serializable {

    private static final long serialVersionUID = -3912003957853719985L;

}
