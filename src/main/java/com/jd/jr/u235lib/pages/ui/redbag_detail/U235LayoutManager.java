/*
 * Linear layout whose default child params are full width and content height. They apply when a
 * row view is added without its own RecyclerView params.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 红包领取列表的布局: 各行自上而下依次排列, 每行占满宽度 (行布局没有父布局的参数)
 */
public class U235LayoutManager extends LinearLayoutManager {

    public U235LayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
