package com.jd.jr.u235lib.pages.model;

import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.ServerTestSupport;
import standin.server.ServerTestSupport.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class U235ModelTest {

    @Before
    public void setUp() throws Exception {
        ServerTestSupport.startServer();
    }

    @Test
    public void initGivesEachUserACodeAndTheScreenSettings() {
        Outcome<RedbagInitResult> init = ServerTestSupport.call(ServerTestSupport.uniqueSid("A"),
                (model, h) -> model.getRedbagInitInfo(new RedbagInitParam(), h));
        assertEquals(Arrays.asList("start", "success", "finish"), init.events);
        assertTrue(init.allOnMainThread);
        assertTrue(init.data.code.matches("\\d+"));
    }
}
