// Stand-in for the maker's com.wangyin.maframe.ResultNotifier (not served); written from its callers.
package com.wangyin.maframe;

/**
 * Told the outcome of a {@link ResultNotifyTask}.
 */
public interface ResultNotifier<T> {

    void notifySuccess(T data, String message);

    void notifyFailure(int code, String message);
}
