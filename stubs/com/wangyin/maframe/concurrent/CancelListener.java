// Stand-in for the maker's com.wangyin.maframe.concurrent.CancelListener (not served); written from its callers.
package com.wangyin.maframe.concurrent;

/**
 * Told when the user cancels a waiting operation (e.g. the progress dialog).
 */
public interface CancelListener {

    void onCancel(int cancelType);
}
