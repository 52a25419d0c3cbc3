package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 红包领取列表的布局: 各行自上而下依次排列
 */
public class U235LayoutManager extends LinearLayoutManager {

    public U235LayoutManager(Context context) {
        super(context);
    }
}
