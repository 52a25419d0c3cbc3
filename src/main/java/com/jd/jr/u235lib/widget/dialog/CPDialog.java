/*
 * A dialog with title, message and up to two buttons, inflated from a layout. The setters return
 * this so calls can be chained. A button becomes visible only after its setter has been called,
 * and the divider between the buttons shows only when both are visible.
 */
package com.jd.jr.u235lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.lib.sonicredpacket.R;

/**
 * 通用提示框: 标题、内容、取消/确定两个按钮, 设置方法可链式调用.
 * 未设置的标题和按钮不显示; 点按钮先关闭弹框再回调, 回调可为 null.
 */
public class CPDialog extends Dialog {

    private TextView mTitleTxt;
    private TextView mMsgTxt;
    private Button mCancelBtn;
    private Button mOkBtn;
    private View mBtnDivider;

    public CPDialog(Context context) {
        super(context, R.style.u235_dialog);
        // The view lookups below depend on these ids existing in the layout.
        setContentView(R.layout.u235_dialog);
        mTitleTxt = (TextView) findViewById(R.id.tv_dialog_title);
        mMsgTxt = (TextView) findViewById(R.id.tv_dialog_msg);
        mCancelBtn = (Button) findViewById(R.id.btn_dialog_cancel);
        mOkBtn = (Button) findViewById(R.id.btn_dialog_ok);
        mBtnDivider = findViewById(R.id.v_dialog_btn_divider);
    }

    public CPDialog setTitle(String title) {
        mTitleTxt.setText(title);
        // A null or empty title hides the title row; a non-empty title shows it again.
        mTitleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CPDialog setMsg(String msg) {
        mMsgTxt.setText(msg);
        return this;
    }

    public CPDialog setOkButton(String text, View.OnClickListener listener) {
        setButton(mOkBtn, text, listener);
        return this;
    }

    public CPDialog setCancelButton(String text, View.OnClickListener listener) {
        setButton(mCancelBtn, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Once set, a button stays visible; no method hides it again.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener can safely open another dialog. A
                // null listener just dismisses.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Recomputed on every call. After setOkButton alone the divider is hidden; a later
        // setCancelButton shows it.
        boolean both = mOkBtn.getVisibility() == View.VISIBLE && mCancelBtn.getVisibility() == View.VISIBLE;
        mBtnDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
