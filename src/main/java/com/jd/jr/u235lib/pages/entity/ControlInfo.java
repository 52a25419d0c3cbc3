/*
 * Serializable message title and content with a list of CheckErrorInfo buttons offered alongside.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;
import java.util.List;

public class ControlInfo implements Serializable {

	private static final long serialVersionUID = -1291638722844262740L;

	public String msgTitle;

	public String msgContent;

	public List<CheckErrorInfo> controlList;	

}
