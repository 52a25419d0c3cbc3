/*
 * Flags a screen reports before entry: foreign real-name support, and whether login, real-name
 * checks, network and gestures are required.
 */
package com.jd.jr.u235lib.core.ui;

public interface ActivityInterceptor {
	
	public boolean supportForeignRealName();

	/**
	 * 是否需要进入页面前必须登录
	 */
	public boolean needLogin();

	/**
	 * 是否需要UI拦截器进行实名制拦截
	 */
	public boolean needRealName();

	/**
	* 是否需要进入页面前检测网络
	* */
    public boolean needNetwork(); 
	
    /**
     * 是否需要进入页面前检测开启手势
     * */
    public boolean needGesture(); 
	
}
