/*
 * Request passed by U235Model.getBarrage; its only payload is the list of CodeOffset entries,
 * which the caller must fill.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.protocol.PayRequestParam;
import com.jd.jr.u235lib.pages.entity.CodeOffset;

import java.io.Serializable;
import java.util.List;

/**
 * 获取弹幕
 */
public class GetBarrageParam extends PayRequestParam implements Serializable {
    private static final long serialVersionUID = 1227573769595728526L;
    /**
     * 相对人id
     */
    public List<CodeOffset> list;

}
