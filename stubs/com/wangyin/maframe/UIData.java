// Stand-in for the maker's com.wangyin.maframe.UIData (not served); written from its callers.
package com.wangyin.maframe;

import java.io.Serializable;

/**
 * Base of a screen's data, kept in the saved instance state.
 */
public class UIData implements Serializable {

    private static final long serialVersionUID = 1L;
}
