package com.jd.jr.u235lib.browser;

/**
 * 宿主打开红包大厅时传入的参数 (U235.startU235)
 */
public class U235AccessParam {
    /** 登录态, 可能经过 URL 编码 */
    public String sessionKey;
    /** 渠道: 0 京东, 1 金融, 2 钱包 */
    public String channel;
    /** 钱包的会话, 渠道 2 时必填 */
    public String sessionId;
}
