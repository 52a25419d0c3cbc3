/*
 * Serializable code and int offset, like CodeOffset, plus a list of message strings for that code.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

public class CodeOffsetMsg implements Serializable {

    private static final long serialVersionUID = -1333892764765505328L;

    public int offset;

    public String code;

    public List<String> msgs;

}
