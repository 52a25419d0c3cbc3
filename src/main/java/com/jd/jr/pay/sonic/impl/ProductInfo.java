/*
 * Holds fixed product identity strings that SonicUtils serializes into each request's User-Agent
 * header.
 */
package com.jd.jr.pay.sonic.impl;

class ProductInfo {
    public String commit_id = "56c8ujc";
    public String id = "com.id.JDPaySonic";
    public String build_version = "1";
    public String channel = "JDPayRedEnvelope";
    public String name = "JDPaySonic";
    public String version = "1.0";
}
