/*
 * Generic reply envelope. A resultCode other than 0 or 1 is neither successful nor failed by these
 * checks.
 */
package com.jd.jr.u235lib.network.core;

/**
 * 应答：resultCode 0 成功，1 失败（resultMsg 为原因）
 */
public class BaseResponseBean<T> {

    public int resultCode;
    public String resultMsg;
    public T resultData;

    public boolean isSuccessful() {
        return resultCode == 0;
    }

    public boolean isFail() {
        return resultCode == 1;
    }
}
