// Stand-in for the maker's com.wangyin.maframe.concurrent.Callbackable (not served); written from its callers.
package com.wangyin.maframe.concurrent;

/**
 * Receives the outcome of a background job.
 */
public interface Callbackable<T> {

    void callback(T result);
}
