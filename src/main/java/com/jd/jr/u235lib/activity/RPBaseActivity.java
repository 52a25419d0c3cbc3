/*
 * Gives SDK screens a content area that switches between the subclass layout and a shared error
 * layout, plus a reusable progress dialog. A subclass calls super.onCreate, then
 * setContentView(int), which sets up both views. After that it calls showDefaultView or
 * hideDefaultView to swap them, and showProgress or dismissProgress around network work. Tapping
 * the error view calls the subclass's refreshPage, so a failed load can be retried.
 */
package com.jd.jr.u235lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.u235lib.views.dialog.RPProgressDialog;
import com.jd.lib.sonicredpacket.R;

/**
 * SDK标准化界面，BaseActivity
 *
 */

public abstract class RPBaseActivity extends AppCompatActivity {

    /**
     * 弹窗等待
     */
    private RPProgressDialog mProgressDialog = null;

    private FrameLayout mFrameLayout;

    private ImageView defaultImage;

    private TextView defaultText;

    private View mDefaultView;

    private View mContentView;

    protected Activity mActivity;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Stored before any setContentView(int) call, because that method inflates with mActivity;
        // a subclass that sets its layout before super.onCreate would inflate with a null context.
        mActivity = this;
    }

    /**
     * 代替setContent,初始化正常显示视图和异常显示视图
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Does not call super: both layouts are added by hand to the window's content frame
        // instead.
        mFrameLayout = (FrameLayout) findViewById(android.R.id.content);
        mDefaultView = LayoutInflater.from(mActivity).inflate(R.layout.rp_layout_common_error, mFrameLayout, false);
        mContentView = LayoutInflater.from(mActivity).inflate(layoutResID, mFrameLayout, false);
        // The error view is added first, so the content view is stacked above it; visibility, not
        // order, decides which one shows.
        mFrameLayout.addView(mDefaultView);
        mFrameLayout.addView(mContentView);

        mDefaultView.setVisibility(View.GONE);
        //异常重新刷新逻辑
        mDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });
    }

    /**
     * 初始化异常状态显示逻辑
     *
     * @param drawableId
     * @param errorInfo
     * @param onClickListener
     */
    protected void initDefaultView(@DrawableRes int drawableId, String errorInfo,
                                   View.OnClickListener onClickListener) {

        // These ids are found only after setContentView(int) has added the error layout to the
        // window, so this must be called after it.
        defaultImage = (ImageView) findViewById(R.id.iv_layout_common_error);
        defaultText = (TextView) findViewById(R.id.tv_layout_common_error);
        defaultImage.setVisibility(View.VISIBLE);
        defaultImage.setImageResource(drawableId);

        // A null or empty errorInfo hides the text line and shows only the image.
        if (TextUtils.isEmpty(errorInfo)) {
            defaultText.setVisibility(View.GONE);
        } else {
            defaultText.setVisibility(View.VISIBLE);
            defaultText.setText(errorInfo);
        }
        // A null listener keeps whatever click listener the image already had; clicks on the
        // surrounding error view still call refreshPage.
        if (onClickListener != null) {
            defaultImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * Needs setContentView(int) to have run, since both views are created there.
     */
    protected void showDefaultView() {
        //显示异常默认页面
        mDefaultView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
    }

    protected void hideDefaultView() {
        //隐藏异常默认页面
        mDefaultView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭界面正在加载进度条
     */
    public void dismissProgress() {
        if (null != mProgressDialog) {
            mProgressDialog.cancel();
            // Cleared so the next showProgress builds a new dialog instead of reusing a cancelled
            // one.
            mProgressDialog = null;
        }
    }

    /**
     * 显示界面网络请求加载进度条
     *
     * @param msg
     */
    public void showProgress(String msg) {
        if (null == mProgressDialog) {
            mProgressDialog = new RPProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // An empty message keeps the dialog's current text, so a reused dialog shows the message
        // from its last call.
        if(!TextUtils.isEmpty(msg)) {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
    }

    /**
     * 刷新界面
     */
    protected abstract void refreshPage();

}
