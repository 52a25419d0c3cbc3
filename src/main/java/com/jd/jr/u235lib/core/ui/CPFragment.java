/*
 * Base fragment that, while attached, forwards progress dialogs to its host CPActivity and shares
 * that activity's UIData.
 */
package com.jd.jr.u235lib.core.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.wangyin.maframe.UIData;
import com.wangyin.maframe.concurrent.CancelListener;

/**
 * CPActivity 中页面的基类: 附着时取得宿主 CPActivity 和它的 UIData, 等待框交给宿主显示
 */
public class CPFragment extends Fragment {

    /**
     * 宿主页面, 脱离后为 null
     */
    public CPActivity mActivity = null;

    public UIData mUIData = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CPActivity.
        mActivity = (CPActivity) context;
        mUIData = mActivity.mUIData;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mUIData is not cleared here and keeps the last host's object.
        mActivity = null;
    }

    public boolean showNetProgress(String msg) {
        // Once detached, returns false and shows nothing, since mActivity is then null.
        return mActivity != null && mActivity.showNetProgress(msg);
    }

    public boolean showNetProgress(String msg, CancelListener cancelListener) {
        return mActivity != null && mActivity.showNetProgress(msg, cancelListener);
    }

    public void dismissProgress() {
        if (mActivity != null) {
            mActivity.dismissProgress();
        }
    }
}
