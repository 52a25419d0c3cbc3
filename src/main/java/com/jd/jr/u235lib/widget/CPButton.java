/*
 * Button subclass with only the two standard constructors.
 */
package com.jd.jr.u235lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 项目统一按钮
 */
public class CPButton extends Button {

    public CPButton(Context context) {
        super(context);
    }

    public CPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
