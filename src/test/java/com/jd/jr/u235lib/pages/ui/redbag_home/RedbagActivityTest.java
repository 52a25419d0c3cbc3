/*
 * Runs the hall screen and its opening screen under Robolectric against a local server that
 * HallTestSupport.prepare starts fresh for each test. The tests cover opening, the sound code
 * broadcast schedule, codes heard from a second phone, licence refusal, the menu, the first-run
 * guide, back handling, volume and the recording permission. A HallTestSupport Phone records what
 * the hall plays and can play codes to it. Waits use idleUntil or later, which step the main
 * looper rather than sleeping. Each test stores the controller it opens in hall so that tearDown
 * can close it after a failed assertion.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.ui.redbag_my.MyRedbagActivity;
import com.jd.jr.u235lib.pages.ui.redbag_receive.RedbagReceiveFragment;
import com.jd.jr.u235lib.pages.ui.redbag_send.RedbagSendFragment;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.util.SharedPreferencesUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.RedPacketServer;
import standin.server.RedPacketStore;
import standin.server.ServerTestSupport;

import static com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.ServerTestSupport.idleUntil;

/**
 * The hall and its sound through the real screens and the stand-in server; a second "phone" is a
 * second SDK on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagActivityTest {

    /**
     * Fresh for each test; tests read users, their codes and the reported alarms from its store.
     */
    private RedPacketServer server;
    /**
     * A new session id per test, so this test's user and alarms in the store are not confused with
     * those of other tests.
     */
    private String sid;
    /**
     * Null until a test opens the hall; a test that destroys the hall itself sets this back to
     * null before tearDown runs.
     */
    private ActivityController<RedbagActivity> hall;

    @Before
    public void setUp() throws Exception {
        server = prepare();
        sid = ServerTestSupport.uniqueSid("A");
    }

    @After
    public void tearDown() {
        close(hall);
    }

    /**
     * The code the store holds for this test's user; the hall plays it with a "u" prefix.
     */
    private String ownCode() {
        return server.store().user(sid).code;
    }

    /**
     * Reads the current text of a TextView in the open hall, so the hall must be opened first.
     */
    private String text(int id) {
        return ((TextView) hall.get().findViewById(id)).getText().toString();
    }

    @Test
    public void initAnswerOpensTheHallAndAFailureClosesWithItsMessage() {
        // The opening screen sends its init request with this session; the answer decides where it
        // goes next.
        ServerTestSupport.actAs(sid);
        RedInitTransActivity opening = Robolectric.buildActivity(RedInitTransActivity.class).setup().get();
        // Waits until the opening screen starts another activity and returns that intent; it must
        // be the hall.
        Intent intent = idleUntil("the hall to be opened", () -> nextScreen(opening));
        assertEquals(RedbagActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(opening.isFinishing());
        // The hall's extra carries the init answer as JSON, and its code must be the one the store
        // gave this user.
        RedbagInitResult init = JsonUtil.jsonToObject(intent.getStringExtra(RedbagActivity.EXTRA_REDBAGINIT), RedbagInitResult.class);
        assertEquals(ownCode(), init.code);

        // With no session key the init request fails as if logged out, so the second opening
        // screen finishes with the failure toast and starts nothing.
        RunningContext.SESSION_KEY = null;
        RedInitTransActivity trans = Robolectric.buildActivity(RedInitTransActivity.class).setup().get();
        idleUntil("the failed init to close", trans::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(trans));
    }

    @Test
    public void hallShowsTheReceivePageAndBroadcastsItsCodeOnSchedule() {
        // Marks the first-run guide as seen so that its dialog does not cover the hall.
        guideSeen();
        Phone phone = new Phone();
        // Taken before the hall opens, so the first gap below runs from the opening to the first
        // play.
        long opened = SystemClock.uptimeMillis();
        hall = open(hallIntent(sid), true);
        assertTrue(hall.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RedbagReceiveFragment);
        assertEquals("红包大厅", text(R.id.tv_activity_redbag_title));
        // The bottom text stays empty until the first nearby answer arrives, so this shows that
        // polling has started.
        idleUntil("the first nearby poll", () -> text(R.id.tv_fragment_redbag_receive_bottom).length() > 0);

        // first after 1 s, then inVoiceCt (3) times every 5 s, then sendCodeTm (15) ± 10 s
        later(40000);
        List<String> heard = phone.heard;
        List<Long> at = phone.heardAt;
        // Four plays give the four gaps checked below.
        assertTrue(heard.size() >= 4);
        // Every play is the user's own code, so all heard strings are equal to "u" plus that code.
        assertEquals(Collections.nCopies(heard.size(), "u" + ownCode()), heard);
        // The first gap runs from the opening to the first play, and each later gap runs between
        // two consecutive plays.
        long[] gaps = {at.get(0) - opened, at.get(1) - at.get(0), at.get(2) - at.get(1), at.get(3) - at.get(2)};
        String times = Arrays.toString(gaps);
        // the looper's clock steps by frames: a few tens of ms either way
        assertTrue(times, Math.abs(gaps[0] - 1000) < 100 && Math.abs(gaps[1] - 5000) < 100 && Math.abs(gaps[2] - 5000) < 100);
        // The fourth gap is sendCodeTm 15 s ± 10 s, so 5000 to 25000 ms, widened by 100 ms on each
        // side for the looper's frame steps.
        assertTrue(times, gaps[3] > 4900 && gaps[3] < 25100);
    }

    @Test
    public void whatASecondPhonePlaysReachesTheReceivePageAndRMessagesAreRelayedOnce() {
        guideSeen();
        // Makes B a user in the store and takes B's code, which the phone then plays into A's
        // hall.
        String codeB = server.store().user(ServerTestSupport.uniqueSid("B")).code;
        hall = open(hallIntent(sid), true);
        Phone phone = new Phone();

        // The hall hears B's code, so the top count and the "around" view change.
        phone.play("u" + codeB);
        idleUntil("B to be counted near A", () -> "1".equals(text(R.id.tv_fragment_redbag_receive_top)));
        assertTrue(hall.get().findViewById(R.id.tv_front_around).isShown());

        // Of the three "r" messages played, exactly one relay is heard, as rK7Q1; a repeated
        // message is not relayed again.
        phone.play("rK7Q2");
        phone.play("rK7Q2");
        phone.play("rZZ0");
        assertEquals(Arrays.asList("rK7Q1"), phone.heard);
    }

    @Test
    public void refusedLicenceIsRetriedReportedAndClosesTheHall() {
        // No guideSeen here: the licence error dialog appears anyway, and its button closes the
        // hall.
        hall = open(hallIntent(sid), false);
        idleUntil("the licence error dialog", () -> windowWith("系统异常,请联系蓝桥客服。"));
        assertEquals("the refusal was retried once", 4, hall.get().lisenceCount);
        assertFalse(hall.get().isLisenesRegisterSuccess);
        // idleUntil keeps waiting while the lambda returns null and then hands back the non-null
        // value, so the lambda returns the store's alarm list once it holds an alarm for this
        // session.
        List<RedPacketStore.Alarm> alarms = idleUntil("the sound_wave_alarm report", () -> server.store().alarms().stream()
                .anyMatch(alarm -> sid.equals(alarm.sid())) ? server.store().alarms() : null);
        assertTrue(alarms.stream().anyMatch(alarm -> sid.equals(alarm.sid()) && "licence refused".equals(alarm.errInfo())));

        // Pressing the dialog's button finishes the hall.
        click("好的");
        assertTrue(hall.get().isFinishing());
    }

    @Test
    public void menuOpensMyRedPacketsAndTheRules() {
        guideSeen();
        Intent intent = hallIntent(sid);
        hall = open(intent, false);
        // Parsed from the same intent that opened the hall, so the rules item can be checked
        // against its playUrl.
        RedbagInitResult init = JsonUtil.jsonToObject(intent.getStringExtra(RedbagActivity.EXTRA_REDBAGINIT), RedbagInitResult.class);
        List<Intent> opened = new ArrayList<>();
        // Item 0, then item 1: each pass opens the popup menu, picks one entry, checks that the
        // menu closed and records the screen that was started.
        for (int item = 0; item < 2; item++) {
            hall.get().findViewById(R.id.iv_activity_redbag_more).performClick();
            // Gives the popup menu 100 ms of looper time to show before it is looked up.
            later(100);
            View menu = windowWith("我的红包");
            assertEquals(Arrays.asList("我的红包", "红包玩法"), texts(menu));
            ListView list = menu.findViewById(R.id.lv_layout_popup_menu);
            list.performItemClick(list.getChildAt(item), item, 0);
            idle();
            assertNull("the menu closes", windowWith("我的红包"));
            opened.add(nextScreen(hall.get()));
        }
        // The first item opens the user's own packets, and the second opens the browser on the
        // rules URL from the init answer.
        assertEquals(MyRedbagActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(CPBrowserActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals(init.playUrl, opened.get(1).getStringExtra("url"));
    }

    @Test
    public void guideShowsOnFirstRunOnlyAndThenTheHeadsetIsHeard() {
        // No guideSeen: on the first run the guide dialog shows, and the hall stores showGuide as
        // "true".
        hall = open(hallIntent(sid), false);
        assertNotNull(windowWith("红包大厅玩法"));
        assertEquals("true", SharedPreferencesUtils.getParam(hall.get(), "showGuide"));
        // While the guide is up a headset plug makes no toast, so the headset receiver is not
        // active yet.
        plugHeadset(1);
        assertNull("no headset receiver while the guide shows", ShadowToast.getTextOfLatestToast());
        click("我知道了");
        assertNull(windowWith("红包大厅玩法"));
        // After the guide is dismissed the same plug gives the headset warning toast.
        plugHeadset(1);
        assertEquals("插入耳机后将无法播放声波口令", ShadowToast.getTextOfLatestToast());
        close(hall);

        // Clears the toast from the first hall so that the next assertion sees only the second
        // hall's toast.
        ShadowToast.reset();
        hall = open(hallIntent(sid), false);
        assertNull(windowWith("红包大厅玩法"));
        plugHeadset(1);
        assertEquals("插入耳机后将无法播放声波口令", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Broadcasts a headset plug with state 1 for plugged in and 0 for pulled out, then idles so
     * the hall's receiver runs before the caller asserts.
     */
    private void plugHeadset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    @Test
    public void backLeavesTheSendPageThenAsksBeforeLeavingTheHall() {
        guideSeen();
        hall = open(hallIntent(sid), false);
        RedbagActivity activity = hall.get();
        activity.toSendRedbag();
        // Runs the queued fragment transaction now, so the send page is added before its
        // visibility is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertTrue(activity.getSendFragment() instanceof RedbagSendFragment && activity.getSendFragment().isVisible());
        assertEquals("发红包", text(R.id.tv_activity_redbag_title));

        // The first back press only removes the send page and restores the hall title; no leave
        // dialog appears.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(activity.getSendFragment().isAdded());
        assertEquals("红包大厅", text(R.id.tv_activity_redbag_title));
        assertNull(windowWith("确定要离开红包大厅吗?"));

        // Later back presses ask before leaving: the stay button keeps the hall open, and the
        // confirm button finishes it.
        activity.onBackPressed();
        idle();
        click("再逛一会");
        assertNull(windowWith("确定要离开红包大厅吗?"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        click("确定并返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowVolumeIsRaisedWhileShownAndRestoredByStopAndHeadset() {
        guideSeen();
        AudioManager audio = audio();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts below the hall's target so that raising the volume is visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        hall = open(hallIntent(sid), false);
        // The hall raises the music stream to 0.8 of its maximum, cut to an int; for example, with
        // a maximum of 15 the target is (int) 12.0 = 12.
        int raised = (int) (0.8f * max);
        assertEquals("raised to voiceMaxVal", raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Plugging in a headset brings back the user's volume of 2 and warns; pulling it out
        // raises the volume again.
        plugHeadset(1);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("插入耳机后将无法播放声波口令", ShadowToast.getTextOfLatestToast());
        plugHeadset(0);
        assertEquals(raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Stopping the hall restores the user's volume; the test destroys the hall itself and
        // clears hall so that tearDown does not act on it.
        hall.pause().stop();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        hall.destroy();
        hall = null;
    }

    @Test
    public void deniedRecordingOffersTheSettingsOrClosesTheHall() {
        guideSeen();
        // With recording denied, opening the hall requests RECORD_AUDIO, and no sound engine
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        hall = open(hallIntent(sid), true);
        RedbagActivity activity = hall.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertFalse("no sound without recording", activity.mRedbagData.isChirpStart);

        // The first denial offers the settings; its button starts the app details settings screen
        // for this package.
        deny(activity, request);
        click("立即开启");
        Intent settings;
        // Skips any other activities started for a result until it reaches the app details
        // settings intent.
        do {
            settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // A later denial shows the permission dialog again, and cancelling it finishes the hall.
        deny(activity, request);
        assertNotNull(windowWith("申请录音权限"));
        click("取消");
        assertTrue(activity.isFinishing());
    }

    /**
     * Feeds the hall a denial for the last request's code, then idles so the resulting dialog is
     * shown.
     */
    private static void deny(RedbagActivity activity, ShadowActivity.PermissionsRequest request) {
        activity.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }
}
