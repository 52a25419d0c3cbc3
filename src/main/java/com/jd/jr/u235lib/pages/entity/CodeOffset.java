/*
 * Serializable pair of a code string and an int offset.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class CodeOffset implements Serializable {

    private static final long serialVersionUID = 8910892811368157527L;

    public int offset;

    public String code;

}
