/*
 * Typed result holding a status code, an optional part number, and a message or exception, all
 * passed unchanged to the Result constructors. The constants name codes for a missing user, an
 * unauthorised account, pending processing, failed wallet creation, deleted or non-latest devices,
 * and completed login.
 */
package com.jd.jr.u235lib.core.protocol;

import com.wangyin.maframe.Result;

public final class PayResult<DataType> extends Result<DataType> {

	public static final int PAY_USER_NOT_EXIST = 2006;
	public static final int PAY_ACCOUNT_NOT_AUTH = -5;
	public static final int PROCESSING = -7;
	// 注册钱包失败
	public static final int JRB_CREATE_ACCOUNT_FAIL = 17007;
	// 设备已经被删除
	public static final int DEVICE_DELETED = 97;
	// 不是最近一次登录的主设备
	public static final int DEVICE_NOT_LAST = 99;
	// 登录成功
	public static final int LOGIN_COMPLETE = 100;

	public PayResult() {
		super();
	}

	public PayResult(int what) {
		super(what);
	}

	public PayResult(int what, String msg) {
		super(what, msg);
	}

	public PayResult(int what, Throwable e) {
		super(what, e);
	}

	public PayResult(int what, int part, Throwable e) {
		super(what, part, e);
	}

	public PayResult(int what, int part, String msg) {
		super(what, part, msg);
	}
}
