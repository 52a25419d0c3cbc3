/*
 * Holds shared constant values for the payment front module: string keys and flow markers, integer
 * request and result codes, a wait time and fixed amounts kept as strings. The class has no
 * methods or state, so callers read the static final fields directly and compare incoming values
 * against them.
 */
package com.jd.jr.u235lib.util;

public class Constants {
	public static final String MODULEID = "FRONT";//接口总入口路径modulename
	public static final String MODULENAME = "京东支付支付前置";
	public static final String ERROR_PARAM = "参数错误";//参数错误
	public static final String ERROR_DATA = "数据错误";//数据错误
	public static final String MOBILE_PWD = "pwd";//手机支付密码密文
	public static final String PC_PWD = "pcPwd";//PC密码
	public static final String ACTIVECODE = "activeCode";//连连短信激活码
	/**
	 * The integer request and result codes (1000, 1005, 1024, 1027, 1051, 2000, 3000) are all
	 * different, so a caller comparing a received code can tell them apart; keep any new code
	 * distinct from these.
	 */
	public static final int BROWSER_RESPONSE_CODE = 1005;//跳转网页的面对面返回码
	public static final int FRONT_REQUEST_CODE = 1000;//前置sdk请求Code
	public static final int FRONT_RESPONSE_CODE =  2000;//前置sdk结果返回码
	public static final int SAMLL_FREE_RESPONSE_CODE = 3000;//免密开通返回结果Code
	public static final int BIND_CARD_REQUEST_CODE = 1051;
	public static final int PAY_RESPONSE_CODE = 1024;//跳转网页支付结果Code
	public static final int JUDEGE_H5_CODE = 1027;//是否走H5支付标记位
	/**
	 * This is a waiting time, not a code, even though its value of 3000 equals
	 * SAMLL_FREE_RESPONSE_CODE; keep it out of code comparisons.
	 */
	public static final int TD_RISK_WAITING_TIME = 3000;//风控收集完成后等待时间
	
	
	//GET_COMBIN_INFO接口key的值
	public static final String GET_COMBIN_INFO = "/getCombinInfo";
	/**
	 * These two markers name the form of browser data: page content or an address.
	 */
	public static final String BROWSER_DATA_TYPE_HTML = "DATA";
	public static final String BROWSER_DATA_TYPE_URL = "URL";
	public static final String SMALL_FREE = "smallfree";//开通小额免密json串的key
	public static final String SMALL_FREE_PAYWAYTYPE = "freepassword";//开通小额免密json串的value
	public static final String SMALL_FREE_OPEN = "open";
	public static final String SMALL_FREE_CLOSE = "close";
	/**
	 * Amount choices for small free payment are kept as the strings "200", "300" and "500", in
	 * ascending order, so they can be compared with text values without parsing.
	 */
	public static final String SMALL_FREE_VALUES_ONE = "200";
	public static final String SMALL_FREE_VALUES_TWO = "300";
	public static final String SMALL_FREE_VALUES_THREE = "500";
	
	//前置不同流程情况
	public static final String TDSDK_TYPE_PAYVERIFY_QUERY = "TDSDK_TYPE_PAYVERIFY_QUERY";//查询或需验证 返回多张金额支付
	public static final String TDSDK_TYPE_NOTHING_PAYWAY = "TDSDK_TYPE_NOTHING_PAYWAY";//无任何支付方式
	
	public static final String BIZ_ID_GUIDE = "jdpaysdk";
	
	public static final String JDPAY_FRONT_PARAM = "jdpay_front_Param";//前置sdk加密分析Key
	public static final String JDPAY_COUNTER_PAY = "JDPAY_COUNTER_PAY";//调取h5收银台支付页面
	public static final String JDPAY_COUNTER_PREPAREPAY = "JDPAY_COUNTER_PREPAREPAY";//调取H5收银台预支付结果分析
	public static final String JDPAY_COMMON_PAY = "JDPAY_COMMON_PAY";//支持普通支付或支持二维码支持
	public static final String JDPAY_ADD_NEW_CARD = "JDPAY_ADD_NEW_CARD";//非 && 非 二维码支持使用新卡支付跳转绑卡流程
	public static final String JDPAY_REPEAT_SEND_SMS = "JDPAY_REPEAT_SEND_SMS";//重新发送短验
	public static final String JDP_CHECKPWD = "JDP_CHECKPWD";//支付密码验证，主要就是调用免密开通和支付接口前
	public static final String JDP_REQUEST_MODE = "JDPRequestMode";
	public static final String REAL_NAME_CHECK_SMS = "NEEDINPUTSMS";//需要输入短验
	public static final String REAL_NAME_NEED_AUTH_BIND_CARD = "NEEDAUTHBINDCARD";//需要验证绑卡
	public static final String REAL_NAME_FINISH = "FINISH";//已完成绑卡流程
	public static final String DECRYPT_KEY = "GU/lQAsAme";//第一次key的值
	public static final String SIGN_DATA = "9%58/yz";//加密解密sign的值
	/**
	 * Like GET_COMBIN_INFO, this value starts with "/" and has the form of a path segment.
	 */
	public static final String QUERY_BT_FASTINFO = "/btQuickQuery";
	/**
	 * The success code is compared as a string because parsing it as a number would drop its
	 * leading zeros.
	 */
	public static final String PAY_SUCCESS_CODE_WEB= "000000";
	public static final String PAY_CANCLE_CODE = "JDP000001";
}
