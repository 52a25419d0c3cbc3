/*
 * Declares the marker type for use-case results and the two-outcome callback that delivers either
 * a result or an error.
 */
package com.jd.jr.u235lib;

/**
 * 用例：请求的结果类型和回调，由 UseCaseScheduler 调度
 */
public abstract class UseCase {

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError();
    }
}
