/*
 * Applies slide animations after each launch through startActivityForResult and after every
 * finish.
 */
package com.jd.jr.u235lib.core.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jd.lib.sonicredpacket.R;

/**
 * 页面切换动画: 打开新页面时新页从右侧推入, 关闭时当前页向右退出
 */
public class TransitionAnimationActivity extends FragmentActivity {

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to follow the start or finish call for it to apply to that
        // transition.
        overridePendingTransition(R.anim.u235_push_right_in, R.anim.u235_push_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.u235_push_left_in, R.anim.u235_push_right_out);
    }
}
