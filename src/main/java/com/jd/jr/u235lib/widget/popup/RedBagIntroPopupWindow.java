/*
 * Shows a full-screen popup from one inflated layout whose button dismisses it; nothing else is
 * kept.
 */
package com.jd.jr.u235lib.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jd.lib.sonicredpacket.R;

/**
 * 红包大厅首次进入时的玩法引导, 铺满屏幕, 点"我知道了"关闭
 */
public class RedBagIntroPopupWindow extends PopupWindow {

    public RedBagIntroPopupWindow(Activity activity) {
        // The layout is inflated with a null parent, so its root's size attributes are dropped and
        // the window size comes from the two MATCH_PARENT arguments.
        super(LayoutInflater.from(activity).inflate(R.layout.u235_popup_redbag_intro, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.btn_popup_redbag_intro_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
