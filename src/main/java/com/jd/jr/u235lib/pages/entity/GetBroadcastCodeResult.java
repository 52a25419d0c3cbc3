/*
 * Serializable result holding the single broadcast code string.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class GetBroadcastCodeResult implements Serializable {

    private static final long serialVersionUID = -8013787230463295140L;

    public String code;

}
