/*
 * Serializable button entry of an error control list, with the option names shared as string
 * constants.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

public class CheckErrorInfo implements Serializable {

	public static final String MODULENAME_CUSTOM = "CUSTOM";
	public static final String MODULENAME_NONE = "NONE";
	public static final String MODULENAME_CONTINUE = "CONTINUE";
	/**
	 * MODULENAME_FINISH and CONTROL_FINISH hold the same text, so a bare string compare cannot
	 * tell which set a value came from.
	 */
	public static final String MODULENAME_FINISH = "FINISH";
	public static final String CONTROL_FINISH = "FINISH";
	public static final String CONTROL_CHANGE_PAYCHANNEL = "CHANGE_PAYCHANNEL";
	public static final String CONTROL_CANCELPAY = "CANCELPAY";
	public static final String CONTROL_RESTARTPAY = "RESTARTPAY";
	/**
	 * CONTROL_EMPTY holds the text GOBACK, so compare against the constant rather than a literal
	 * based on its name.
	 */
	public static final String CONTROL_EMPTY = "GOBACK";

	private static final long serialVersionUID = 1L;

	public String btnText;

	public String btnLink;

}
