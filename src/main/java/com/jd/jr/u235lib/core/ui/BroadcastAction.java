/*
 * Namespaced string constants naming broadcast actions for push content, exiting, splash alarms,
 * user info fetches, activity popups, logout, fund updates, notices, auto-login completion, skin
 * changes and pay config updates. They are compile-time constants, so Java inlines their values
 * into each class that uses them, and changing one requires recompiling those classes.
 */
package com.jd.jr.u235lib.core.ui;

public class BroadcastAction {

    public static final String PUSH_CONTENT = "com.jingdong.payment.push_content";
    public static final String EXIT_APP = "com.jingdong.payment.exit_app";
    public static final String SPLASH_ALARM = "com.jingdong.splash.alarm";
    public static final String GET_USERINFO = "com.jingdong.payment.GET_USERINFO";
    public static final String GET_JRB_USERINFO = "com.jingdong.payment.GET_JRB_USERINFO";
    public static final String GET_ACITIVTYPOPUP = "com.jingdong.payment.GET_ACITIVTYPOPUP";
    public static final String LOG_OUT = "com.jingdong.payment.log_out";
    public static final String FUND_UPDATE_PURCHASED_FUNDINFO =  "com.jingdong.fund.update_purchased_fundinfo";
    public static final String GET_FUND_USERINFO = "com.jingdong.payment.GET_FUND_USERINFO";
    public static final String UPDATE_NOTICE = "com.jingdong.notice.update";
    public static final String AUTOLOGIN_FINISH = "com.jingdong.payment.autologin_finish";
    public static final String PULL_TODAY_SKIN = "com.jingdong.payment.pull_today_skin";
    public static final String CHANGE_TODAY_SKIN = "com.jingdong.payment.change_today_skin";
    public static final String UPDATE_PAYCONFIG = "com.jingdong.payment.update_payconfig";


}
