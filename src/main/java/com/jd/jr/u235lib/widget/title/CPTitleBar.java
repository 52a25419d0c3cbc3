/*
 * Adds a frame for a custom title view and a divider to the base title bar, both looked up once in
 * the inflated layout. setCustomTitle switches between that frame and the base title area, so
 * after each call one is shown and the other is gone.
 */
package com.jd.jr.u235lib.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.lib.sonicredpacket.R;

/**
 * CPActivity 的标题栏: CPSubTitleBar 加上自定义标题区和底部分隔线
 */
public class CPTitleBar extends CPSubTitleBar {

    /**
     * The = null initializers run after the superclass constructor returns, so both views are
     * looked up in initCustomView, which each constructor calls only after super.
     */
    private FrameLayout mTitleCustomLayout = null;
    private View mTitleDivider = null;

    public CPTitleBar(Context context) {
        super(context);
        initCustomView();
    }

    public CPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView();
    }

    private void initCustomView() {
        mTitleCustomLayout = (FrameLayout) findViewById(R.id.layout_custom);
        mTitleDivider = findViewById(R.id.title_divider);
    }

    /**
     * 标题、副标题, 标题右侧的图标 other (可为 null), 以及是否显示返回按钮
     */
    public void setComplexTilte(String title, String subTitle, Drawable other, boolean enableBackBtn) {
        // The icon and back button are set after the three-argument call, so they take effect even
        // if that call touches the same views.
        setComplexTilte(title, subTitle, null);
        getTitleTxt().setCompoundDrawablesWithIntrinsicBounds(null, null, other, null);
        setLeftImgVisible(enableBackBtn);
    }

    public void setTitleDividerVisiable(boolean visible) {
        mTitleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 用自定义 View 代替标题文字; null 恢复标题文字
     */
    public void setCustomTitle(View customTitle) {
        mTitleCustomLayout.removeAllViews();
        if (customTitle != null) {
            mTitleCustomLayout.addView(customTitle);
        }
        mTitleCustomLayout.setVisibility(customTitle != null ? View.VISIBLE : View.GONE);
        getTilteBaseLayout().setVisibility(customTitle != null ? View.GONE : View.VISIBLE);
    }

    public FrameLayout getTitleCustomLayout() {
        return mTitleCustomLayout;
    }
}
