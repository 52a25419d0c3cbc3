/*
 * Serializable barrage response holding a list of CodeOffsetMsg entries.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

public class GetBarrageResult implements Serializable {

    private static final long serialVersionUID = 4196356232658921890L;

    public List<CodeOffsetMsg> list;

}
