/*
 * Counts onLoadMore calls made by clicking a CPListView's footer on Robolectric: a second click
 * before commit() must start no load, a click after it must start one, and no load may start after
 * setLoadEnable(false).
 */
package com.jd.jr.u235lib.widget.listview;

import android.view.View;
import android.widget.ArrayAdapter;

import com.jd.lib.sonicredpacket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The paging list's rule the "my red packets" pages rest on (issue 5): one load at a time until
 * the page's answer commits it, none once loading is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CPListViewTest {

    @Test
    public void footerLoadsMoreOnceUntilCommitAndNotWhenDisabled() {
        CPListView list = new CPListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // An array lets the anonymous listener change the count, which it could not do with a
        // captured local int.
        final int[] loads = {0};
        list.setCPListViewListener(new CPListView.CPListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Position 0 is a header row, so the first adapter item is at position 1.
        assertEquals("header row before the data", "a", list.getItemAtPosition(1));
        View footer = list.findViewById(R.id.tv_listview_footer);

        footer.performClick();
        footer.performClick();
        assertEquals("no second load while loading", 1, loads[0]);
        list.commit();
        footer.performClick();
        assertEquals(2, loads[0]);

        // Ends the second load first, so the last click can only be refused because loading is
        // disabled, not because a load is still running.
        list.commit();
        list.setLoadEnable(false);
        footer.performClick();
        assertEquals("no load when disabled", 2, loads[0]);
    }
}
