/*
 * A red title bar with a white back label at the left and a white centred title, built in code
 * instead of from a layout.
 */
package com.jd.jr.u235lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.sonicredpacket.R;

/**
 * 标题栏：左侧返回，中间标题
 */
public class RPNavigationBar extends RelativeLayout {

    private TextView mBackTxt;
    private TextView mTitleTxt;

    public RPNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background comes from a color resource; both texts are fixed opaque white.
        setBackgroundColor(getResources().getColor(R.color.rp_color_common_red));

        mBackTxt = new TextView(context);
        mBackTxt.setText(R.string.rp_nav_back);
        mBackTxt.setTextColor(0xFFFFFFFF);
        mBackTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBackTxt.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels, which is 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mBackTxt.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height makes the whole height of the bar's left side tappable as the back
        // label.
        addView(mBackTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mTitleTxt = new TextView(context);
        mTitleTxt.setTextColor(0xFFFFFFFF);
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space to the right of the back label.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTxt, titleParams);
    }

    public void setTitle(int resId) {
        mTitleTxt.setText(resId);
    }

    public void setNavAction(View.OnClickListener listener) {
        // Clicks are caught only on the back label.
        mBackTxt.setOnClickListener(listener);
    }
}
