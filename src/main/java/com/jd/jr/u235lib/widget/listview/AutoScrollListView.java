/*
 * A ListView with one helper that scrolls smoothly to the last row.
 */
package com.jd.jr.u235lib.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 弹幕列表: 新内容到达后自动滚到最新一条
 */
public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Posting defers the scroll until after pending layout, so newly added rows are counted.
        post(new Runnable() {
            @Override
            public void run() {
                // With no rows there is no target position.
                if (getCount() > 0) {
                    smoothScrollToPosition(getCount() - 1);
                }
            }
        });
    }
}
