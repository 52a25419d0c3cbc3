/*
 * A serializable response holder with no fields beyond its fixed serialVersionUID.
 */
package com.jd.jr.u235lib.core.certificate.entity;

import java.io.Serializable;

/**
 * 证书更新接口的返回数据
 */
public class CerInfoData implements Serializable {

    private static final long serialVersionUID = 1L;
}
