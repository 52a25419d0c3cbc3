/*
 * Runs the sound SDK under Robolectric against the server that ServerTestSupport starts, recording
 * SDK errors through a Recorder and licence results through Status listeners. Every SDK is made
 * through newSdk, which turns off automatic volume and keeps the SDK so tearDown can stop it. The
 * first test walks one SDK through calls that must fail in a fixed order. The second checks that
 * one licence answer reaches three waiting listeners on the main thread, then points the licence
 * URL at a closed port.
 */
package com.jd.jr.pay.sonic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicStatusListener;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ServerTestSupport;

/**
 * The sound SDK's rules that the hall's tests do not reach: sending without licence,
 * before start, empty or muted fails with its error; the licence server's refusal and a network
 * failure reach every waiting listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class JDPaySonicSDKTest {

    private final List<JDPaySonicSDK> sdks = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // 替身服务器：licence 服务总是拒绝
        ServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A non-zero music volume, so sends are not refused as muted unless a test lowers it.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    @After
    public void tearDown() {
        for (JDPaySonicSDK sdk : sdks) {
            sdk.stop();
        }
        ServerTestSupport.awaitLicenceAnswers();
    }

    @Test
    public void refusesToStartOrSendWithoutLicenceOrStartOrText() {
        Recorder recorder = new Recorder();
        JDPaySonicSDK sdk = newSdk(recorder, null);
        sdk.start();
        sdk.sendMessage(new JDPaySonicMessageImpl("u1"));
        Status status = new Status();
        sdk.initLicense(HallTestSupport.LICENCE, status, true);
        sdk.sendMessage(new JDPaySonicMessageImpl("u1"));
        sdk.start();
        sdk.sendMessage(new JDPaySonicMessageImpl(""));
        sdk.sendMessage(null);
        // 静音时不自动调节音量就失败，自动调节则调高音量后发送
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        sdk.sendMessage(new JDPaySonicMessageImpl("u1"));
        sdk.autoAdjustVolume(true);
        assertTrue(sdk.sendMessage(new JDPaySonicMessageImpl("u1")));
        // Runs the work queued on the main looper, so callbacks posted there are recorded before
        // the assertions.
        idle();

        // There is one code per refused call, in call order: start and send before the licence,
        // send before start, the empty text and null, then the muted send. The send after
        // autoAdjustVolume(true) returns true and adds none.
        assertEquals("[2001, 2001, 1003, 1000, 1000, 1002]", recorder.errors.toString());
        assertEquals("[ok]", status.results.toString());
        assertTrue(audio().getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }

    @Test
    public void refusingLicenceServerFailsEveryWaitingListener() throws Exception {
        // 与 RedbagActivity 一样：构造时的监听和随即 initLicense 的监听，另有第二个 SDK 同时请求
        Status first = new Status();
        Status again = new Status();
        Status other = new Status();
        Recorder recorder = new Recorder();
        JDPaySonicSDK sdk = newSdk(recorder, first);
        sdk.initLicense(null, again, true);
        newSdk(new Recorder(), other);
        awaitResults(first, again, other);

        assertEquals("[2001 licence refused]", first.results.toString());
        assertEquals(first.results, again.results);
        assertEquals(first.results, other.results);
        assertTrue(first.onMainThread);

        // licence 仍然没有：启动失败
        sdk.start();
        idle();
        assertEquals("[2001]", recorder.errors.toString());

        // 服务不在：网络错误 100（先等另两个请求的拒绝到达，免得它们答了这次请求）
        ServerTestSupport.awaitLicenceAnswers();
        // Port 0 lets the system pick a free port; closing the socket right away leaves an address
        // that refuses connections.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        RunningContext.URL_SONIC_LICENCE = "http://127.0.0.1:" + closed.getLocalPort() + "/sonic/licence";
        Status offline = new Status();
        sdk.initLicense(null, offline, true);
        awaitResults(offline);
        // A result reads "code message", so the first space-separated word is the code.
        assertEquals(100, Integer.parseInt(offline.results.get(0).split(" ")[0]));
    }

    private JDPaySonicSDK newSdk(JDPaySonicDelegate delegate, JDPaySonicStatusListener listener) {
        JDPaySonicSDK sdk = new JDPaySonicSDK(app, listener);
        sdk.setListener(delegate);
        // Off by default here, so a muted send fails unless a test turns adjustment back on.
        sdk.autoAdjustVolume(false);
        sdks.add(sdk);
        return sdk;
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitResults(Status... statuses) {
        // Idles until each given Status holds at least one result.
        ServerTestSupport.idleUntil("the licence answers", () -> Arrays.stream(statuses).noneMatch(status -> status.results.isEmpty()));
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static class Status implements JDPaySonicStatusListener {
        final List<String> results = new ArrayList<>();
        /**
         * Starts true and is ANDed on each callback, so one call off the main thread leaves it
         * false for good; a listener that is never called stays true.
         */
        boolean onMainThread = true;

        @Override
        public void onAuthenticationSuccess() {
            onMainThread &= onMainThread();
            results.add("ok");
        }

        @Override
        public void onJDPaySonicError(JDPaySonicError error) {
            onMainThread &= onMainThread();
            results.add(error.getCode() + " " + error.getMessage());
        }
    }
}
