/*
 * Base for request callbacks, where subclasses must decide in onStart whether the request goes
 * ahead and must handle onFinish. The success, SMS, failure and cancel hooks do nothing unless
 * overridden.
 */
package com.jd.jr.u235lib.core.ui;

/**
 * Class Description
 * 接口返回值处理基类
 */
public abstract class ResultProcessor {

    /**
     * 请求开始时调用
     *
     * @return 返回true代表继续请求，返回false代表停止请求
     */
    public abstract boolean onStart();

    public void onSuccess(final String result) {
    }

    public void onSMS(final String result) {

    }

    public void onFailure(final int code, final String message) {

    }

    /**
     * 验证接口错误回调
     *
     * @param error
     */
    public void onVerifyFailure(final String error) {
        // Verification errors reuse the general failure path with code 1, so overriding onFailure
        // covers both.
        onFailure(1, error);
    }

    /**
     * 用户取消请求时调用
     */
    public void onCancelled() {

    }

    /**
     * 请求结束时调用
     */
    public abstract void onFinish();

}
