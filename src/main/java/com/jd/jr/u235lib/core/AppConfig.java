/*
 * Exposes one static, mutable map of certificate texts. Every caller of getCertificateMap reads
 * and fills that same instance.
 */
package com.jd.jr.u235lib.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置：服务器证书（名称 → 证书文本）。为空时使用包内的证书。
 */
public class AppConfig {

    private static final Map<String, String> sCertificateMap = new HashMap<String, String>();

    public static Map<String, String> getCertificateMap() {
        return sCertificateMap;
    }
}
