/*
 * Shows the shared error layout and reloads through the host activity's load() when the user taps
 * anywhere on it.
 */
package com.jd.jr.u235lib.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.sonicredpacket.R;

public class ErrorFragment extends CPFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        final View view = inflater.inflate(R.layout.u235_common_error_fragment, container, false);
        // 点击错误页重新加载
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Skips the reload when the inherited activity reference is null instead of
                // throwing.
                if (mActivity != null) {
                    mActivity.load();
                }
            }
        });
        return view;
    }
}
