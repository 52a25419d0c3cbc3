/*
 * Starts U235Activity on Robolectric with different extras. Each missing or empty extra must give
 * its own toast, finish the activity and leave no next screen. Good extras must fill
 * RunningContext, log an entry event and open RedInitTransActivity. Session fields are static, so
 * @Before clears them to keep tests apart.
 */
package com.jd.lib.sonicredpacket;

import android.app.Activity;
import android.content.Intent;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedInitTransActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The host app's entry (issue 6 job 1): the extras are checked, then the session is set up and
 * the red packet init screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class U235ActivityTest {

    @Before
    public void noSession() {
        RunningContext.SESSION_KEY = null;
        RunningContext.SESSIONID = null;
        RunningContext.sChannel = null;
    }

    /**
     * With a null channel no extra is put, giving an intent without extras; otherwise both extras
     * are put together.
     */
    private static Activity enter(String channel, String sessionKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), U235Activity.class);
        if (channel != null) {
            intent.putExtra("channel", channel).putExtra("session_key", sessionKey);
        }
        return Robolectric.buildActivity(U235Activity.class, intent).setup().get();
    }

    private static void assertRefused(Activity activity, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(HallTestSupport.nextScreen(activity));
    }

    @Test
    public void missingOrEmptyExtrasToastAndClose() {
        assertRefused(enter(null, null), "参数为空");
        assertRefused(enter("", "alice"), "渠道号为空");
        assertRefused(enter("0", ""), "sessionKey不能为空");
        // A refused entry must not have set the session key, which @Before left null.
        assertNull(RunningContext.SESSION_KEY);
    }

    @Test
    public void goodEntrySetsTheSessionRecordsTheEntryAndOpensTheInit() {
        // Percent-decoding this twice gives al%2Bice b and then al+ice b; the assertion expects
        // every space to end as +, giving al+ice+b.
        Activity activity = enter("1", "al%252Bice%20b");
        assertEquals("decoded until stable, spaces back to +", "al+ice+b", RunningContext.SESSION_KEY);
        assertEquals("1", RunningContext.sChannel);
        assertSame(RuntimeEnvironment.getApplication(), RunningContext.sAppContext);
        assertTrue(ShadowLog.getLogsForTag("JDPayBury").stream().anyMatch(log -> log.msg.equals("total_icon_num JDPAY_JR_APP")));
        assertEquals(RedInitTransActivity.class.getName(), HallTestSupport.nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
