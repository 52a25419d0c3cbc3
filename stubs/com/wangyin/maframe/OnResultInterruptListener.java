// Stand-in for the maker's com.wangyin.maframe.OnResultInterruptListener (not served); written from its callers.
package com.wangyin.maframe;

public interface OnResultInterruptListener {

    void onResultInterrupt(int interruptCode, String interruptMessage);
}
