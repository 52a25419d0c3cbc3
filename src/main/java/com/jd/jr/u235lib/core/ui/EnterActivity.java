/*
 * Entry activity for outside integration that adds nothing to CPActivity's startup and supplies no
 * UI data of its own.
 */
package com.jd.jr.u235lib.core.ui;

import android.os.Bundle;

import com.wangyin.maframe.UIData;

/**
 * 外部集成入口Activity
 */
public class EnterActivity extends CPActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected UIData initUIData() {
        return null;
    }
}
