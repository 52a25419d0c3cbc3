/*
 * Checks the library's two startU235 entries on a bare host activity: what they store in
 * RunningContext and which screen they open next.
 */
package com.jd.jr.u235lib;

import android.app.Activity;

import com.jd.jr.u235lib.browser.U235AccessParam;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedInitTransActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The library's public entries.
 */
@RunWith(RobolectricTestRunner.class)
public class U235Test {


    @Test
    public void walletEntryNeedsItsSessionIdAndOpensTheInit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        U235AccessParam param = new U235AccessParam();
        param.sessionKey = "bob%2B1";
        param.channel = "2";
        U235.startU235(host, param);
        // Channel 2 with only a session key opens nothing.
        assertNull("channel 2 without a session id", HallTestSupport.nextScreen(host));

        // Adding the session id is the only change before the second call.
        param.sessionId = "wallet-7";
        U235.startU235(host, param);
        // The session key is stored URL-decoded: bob%2B1 becomes bob+1.
        assertEquals("bob+1", RunningContext.SESSION_KEY);
        assertEquals("wallet-7", RunningContext.SESSIONID);
        assertEquals("2", RunningContext.sChannel);
        // Some log line under this tag must carry exactly this text.
        assertTrue(ShadowLog.getLogsForTag("JDPayBury").stream().anyMatch(log -> log.msg.equals("total_icon_num JDPAY_JQB_APP")));
        assertEquals(RedInitTransActivity.class.getName(), HallTestSupport.nextScreen(host).getComponent().getClassName());

        // The overload taking a key and an id opens the same screen without a param object.
        U235.startU235(host, "carol", "s-9");
        assertEquals("carol", RunningContext.SESSION_KEY);
        assertEquals("s-9", RunningContext.SESSIONID);
        assertEquals(RedInitTransActivity.class.getName(), HallTestSupport.nextScreen(host).getComponent().getClassName());
    }
}
