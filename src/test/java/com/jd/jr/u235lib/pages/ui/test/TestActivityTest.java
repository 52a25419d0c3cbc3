/*
 * Robolectric tests of the sonic test screen. setUp starts the local server and grants
 * RECORD_AUDIO; each test opens the activity through `open`, which may give the SDK a licence
 * between create and start, then uses a second Phone to hear what the screen plays or to play what
 * it should hear. Results are checked on screen, in toasts, in send.txt and rec.txt under the
 * public Documents directory, and in the server's uploads. After each click the main looper is
 * idled so UI work completes before asserting.
 */
package com.jd.jr.u235lib.pages.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.Phone;
import com.jd.jr.u235lib.util.FileUtil;
import com.jd.lib.sonicredpacket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.server.RedPacketServer;
import standin.server.ServerTestSupport;

/**
 * The sonic test screen (issue 10), behind the licence: what is typed is played and logged, what
 * is heard is shown and logged, clear, upload, back; nothing is heard without licence or permission.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** 同一房间里的另一部手机 */
    private Phone phone;
    private RedPacketServer server;
    private Application app;
    private ActivityController<TestActivity> controller;
    private TestActivity activity;

    @Before
    public void setUp() throws Exception {
        // The upload test reads this server's store for the file the screen sent.
        server = ServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Granted up front; only the permission test takes it away.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        HallTestSupport.close(controller);
    }

    /** 打开测试页；licence 由测试在构造时的请求应答（总是拒绝）之前给出 */
    private void open(boolean licence) {
        // Only create runs here; with licence false the SDK is started without one.
        controller = Robolectric.buildActivity(TestActivity.class).create();
        activity = controller.get();
        if (licence) {
            activity.chirpSDK.initLicense(HallTestSupport.LICENCE, null, true);
        }
        controller.start().resume().visible();
        idle();
    }

    private void typeAndSend(String message) {
        // Switches to the send tab; idling lets the switch finish before its field is looked up.
        activity.findViewById(R.id.rb_activity_test_tab_2).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.et_fragment_test_send)).setText(message);
        activity.findViewById(R.id.btn_fragment_test_send).performClick();
        idle();
    }

    private String recLog() {
        return ((TextView) activity.findViewById(R.id.tv_fragment_test_rec)).getText().toString();
    }

    private static String file(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), name);
        // A missing file reads as "", so a never-written log and a cleared one compare alike.
        return file.exists() ? new FileUtil().read(file.getPath()) : "";
    }

    private static void idle() {
        // Only the main looper is run; work on other threads needs ServerTestSupport.idleUntil, as
        // in the upload test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageTypedOnSendTabIsHeardByAnotherPhoneAndLoggedInSendTxt() throws Exception {
        open(true);
        phone = new Phone();
        // " hello " is expected to be heard trimmed, and the empty message plays nothing, so the
        // other phone heard just one message and send.txt holds one line.
        typeAndSend(" hello ");
        typeAndSend("");

        assertEquals("[hello]", phone.heard.toString());
        // One line: prefix, message, a fixed tag, then a timestamp of digits, dashes, spaces and
        // colons.
        assertTrue(file("send.txt"), file("send.txt").matches("Test Sonic Send:hello-jdpay-[-0-9 :]+\n"));

        // send.txt can't be written: the page says so
        File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "send.txt");
        // Replacing the file with a directory of the same name makes the next write fail.
        assertTrue(log.delete() && log.mkdir());
        typeAndSend("again");
        assertEquals("数据写入失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageHeardIsToastedAndLoggedOnReceiveTabOnlyAndClearEmptiesBoth() throws Exception {
        open(true);
        phone = new Phone();
        // The screen opens on the receive tab, so this sound is both toasted and logged.
        phone.play("u42");

        assertEquals("接收声波u42", ShadowToast.getTextOfLatestToast());
        String line = "Test Sonic Receive:u42-jdpay-[-0-9 :]+\n";
        assertTrue(recLog(), recLog().matches(line));
        assertTrue(file("rec.txt").matches(line));

        // 在发送页只提示，不记录
        activity.findViewById(R.id.rb_activity_test_tab_2).performClick();
        idle();
        // On the send tab the sound is toasted; the log still matching a single line shows u43 was
        // not added.
        phone.play("u43");
        assertEquals("接收声波u43", ShadowToast.getTextOfLatestToast());
        assertTrue(recLog().matches(line));

        activity.findViewById(R.id.rb_activity_test_tab_1).performClick();
        // Clear empties both the on-screen log and rec.txt.
        activity.findViewById(R.id.btn_fragment_test_rec_clear).performClick();
        assertEquals("", recLog());
        assertEquals("", file("rec.txt"));
    }

    @Test
    public void uploadReachesServerWithBothLogs() throws Exception {
        open(true);
        phone = new Phone();
        typeAndSend("sent1");
        activity.findViewById(R.id.rb_activity_test_tab_1).performClick();
        phone.play("heard1");
        activity.findViewById(R.id.btn_fragment_test_rec_upload).performClick();

        // Waits until the server holds an upload and returns the first entry, its file name and
        // its content.
        Map.Entry<String, String> upload = ServerTestSupport.idleUntil("the upload", () -> server.store().uploads().isEmpty()
                ? null : server.store().uploads().entrySet().iterator().next());
        assertTrue(upload.getKey(), upload.getKey().matches("chirp_[-0-9 :]+\\.txt"));
        // The content is the send log, a blank line, then the receive log.
        assertTrue(upload.getValue(), upload.getValue().matches(
                "Test Sonic Send:sent1-jdpay-[-0-9 :]+\n\nTest Sonic Receive:heard1-jdpay-[-0-9 :]+\n"));
    }

    @Test
    public void withoutLicenceOrRecordPermissionNothingIsHeard() {
        // Without a licence the screen hears nothing.
        open(false);
        phone = new Phone();
        phone.play("u1");
        assertEquals("", recLog());

        // With a licence but no permission, nothing is heard and RECORD_AUDIO is requested.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        open(true);
        phone.play("u2");
        assertEquals("", recLog());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // denied: coming back to the screen does not ask again
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        controller.pause().resume();
        // The same request object after pause and resume shows no new request was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void backStopsTheSdkAndCloses() {
        open(true);
        phone = new Phone();
        // The key-down alone already stops listening; the screen finishes only on key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.play("u1");
        assertEquals("", recLog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        open(true);
        // The back icon both stops listening and finishes the screen.
        activity.findViewById(R.id.iv_activity_test_back).performClick();
        phone.play("u2");
        assertEquals("", recLog());
        assertTrue(activity.isFinishing());
    }
}
