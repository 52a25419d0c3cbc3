package com.jd.jr.pay.sonic;

/**
 * @类名： JDPaySonicStatusListener
 * @包名： com.jd.jr.pay.sonic.JDPaySonicStatusListener
 */
public interface JDPaySonicStatusListener {

    /**
     * 通讯认证成功的回调
     */
    public void onAuthenticationSuccess();

    /**
     * 通讯错误的回调
     *
     * @param jdPaySonicError
     */
    public void onJDPaySonicError(JDPaySonicError jdPaySonicError);

}
