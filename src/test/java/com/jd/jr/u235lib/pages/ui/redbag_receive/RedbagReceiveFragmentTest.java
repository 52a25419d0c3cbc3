/*
 * Exercises the receive page inside B's hall against a prepared server, where A's Phone plays A's
 * code so that B hears A nearby. The tests cover the radar and its count, the poll rate, the send
 * area shown only once someone is near, and barrage sent by button, by keyboard and from the
 * phrase list. They also cover the barrage switch and red packet popups, including a queued second
 * packet and the result of a grab. setUp makes sessions for A and B and fetches A's init answer
 * straight from the server, while B's answer comes from the intent that opens B's hall. Two tests
 * build the radar view and the barrage adapter alone on a plain Activity.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.pages.protocol.SendBarrageParam;
import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.widget.view.RedbagPopup;
import com.jd.jr.u235lib.widget.view.RedbagReceiveZoneView;
import com.jd.lib.sonicredpacket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.RedPacketServer;
import standin.server.RedPacketStore;
import standin.server.U235Routes;
import standin.server.ServerTestSupport;

import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.grab;
import static standin.server.ServerTestSupport.idleUntil;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.screenshot;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.sendPacket;
import static com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.idle;
import static com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hall's receive page through the real fragment in B's hall, with A near, on the stand-in
 * server: the radar and its polls, the send area, barrage, red packet popups.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RedbagReceiveFragmentTest {

    private RedPacketServer server;
    private Application app;
    private String a;
    private String b;
    /**
     * A's init answer, fetched in setUp; it gives A's code, which the phone plays, and A's name,
     * which B's page shows.
     */
    private RedbagInitResult initA;
    /**
     * Set by openHallOfB from the intent that opens the hall, so it holds the texts and settings
     * B's page uses.
     */
    private RedbagInitResult initB;
    private ActivityController<RedbagActivity> hall;
    /**
     * Created on the first play and reused after that.
     */
    private HallTestSupport.Phone phoneA;

    @Before
    public void setUp() throws Exception {
        server = HallTestSupport.prepare();
        app = RuntimeEnvironment.getApplication();
        HallTestSupport.guideSeen();
        a = ServerTestSupport.uniqueSid("A");
        b = ServerTestSupport.uniqueSid("B");
        initA = init(a);
    }

    @After
    public void tearDown() {
        HallTestSupport.close(hall);
    }

    private static RedbagInitResult init(String sid) {
        // Calls the init API as the given session and returns the data of the answer.
        return ServerTestSupport.call(sid, RedbagInitResult.class, (m, h) -> m.getRedbagInitInfo(new RedbagInitParam(), h)).data;
    }

    /** B's hall (through RedInitTransActivity); B's receive page. */
    private View openHallOfB() {
        Intent intent = HallTestSupport.hallIntent(b);
        // The intent carries B's init answer as JSON; it is parsed so that the tests can compare
        // the page's texts with it.
        initB = JsonUtil.jsonToObject(intent.getStringExtra(RedbagActivity.EXTRA_REDBAGINIT), RedbagInitResult.class);
        hall = HallTestSupport.open(intent, true);
        // The window's root view, so the helpers can find views anywhere in the hall, including
        // the send area and barrage.
        return hall.get().findViewById(R.id.fl_fragment_redbag_receive).getRootView();
    }

    /** A's phone, next to B's, plays A's code. */
    private void aPlaysHerCode() {
        if (phoneA == null) {
            phoneA = new HallTestSupport.Phone();
        }
        // The same "u" plus code form that a hall broadcasts.
        phoneA.play("u" + initA.code);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The texts of a group's children, from child number from on. */
    private static List<String> texts(View page, int groupId, int from, int textId) {
        // Each child from index from onward must hold a TextView with textId.
        ViewGroup group = (ViewGroup) page.findViewById(groupId);
        List<String> texts = new ArrayList<>();
        // A ListView has children only for its shown rows, so for lists this gives the rows on
        // screen.
        for (int i = from; i < group.getChildCount(); i++) {
            texts.add(text(group.getChildAt(i), textId));
        }
        return texts;
    }

    /** The names on the radar's markers (the radar's first child is its circle). */
    private static List<String> radar(View page) {
        // Starts at child 1 to skip the radar's circle.
        return texts(page, R.id.fl_fragment_redbag_receive, 1, R.id.tv_layout_red_bag_receive_marker_name);
    }

    private static View marker(View page, String name) {
        ViewGroup zone = (ViewGroup) page.findViewById(R.id.fl_fragment_redbag_receive);
        // A marker's child index is one past its name's position in radar.
        return zone.getChildAt(1 + radar(page).indexOf(name));
    }

    private RedbagReceiveFragment page() {
        for (Fragment fragment : hall.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RedbagReceiveFragment) {
                return (RedbagReceiveFragment) fragment;
            }
        }
        throw new AssertionError("no receive page");
    }

    /** B's hall open, A's code heard: A on B's radar, B's socket registered for pushes. */
    private View bNearA() {
        // Waits both for A on the radar and for B's socket in the push hub, so that pushes sent
        // later reach B's page.
        View page = openHallOfB();
        aPlaysHerCode();
        idleUntil("A on B's radar", () -> radar(page).contains(initA.name));
        idleUntil("B's socket", () -> server.pushHub().registered().contains(initB.code));
        return page;
    }

    private View popup() {
        RedbagPopup popup = page().redbagPopup;
        // Null while no popup is showing, so idleUntil can wait for one to appear.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private static boolean avatarsShown(View page) {
        ViewGroup zone = (ViewGroup) page.findViewById(R.id.fl_fragment_redbag_receive);
        // True only if every marker's avatar holds a BitmapDrawable, that is a loaded picture; it
        // is also true with no markers.
        for (int i = 1; i < zone.getChildCount(); i++) {
            ImageView avatar = (ImageView) zone.getChildAt(i).findViewById(R.id.iv_layout_red_bag_receive_marker_avatar);
            if (!(avatar.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private static List<String> barrage(View page) {
        return texts(page, R.id.recfrag_roll_barrage_listview, 0, R.id.tv_item_redbag_rec_barrage);
    }

    @Test
    public void bHearsAsCodeAndSeesAOnTheRadarWithTheCountAndPollsOnDrawInfoTm() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        U235Routes api = new U235Routes(server);
        // Counts every broadcaster_info request and still answers it through the normal routes.
        server.route("/u235/broadcaster_info", (path, request) -> {
            polls.incrementAndGet();
            return api.serve("broadcaster_info", request);
        });
        View page = openHallOfB();
        // Before anyone is near, the top text shows searchBodyDesc and the radar shows only B's
        // own marker.
        idleUntil("the first answer", () -> initB.searchBodyDesc.equals(text(page, R.id.tv_fragment_redbag_receive_top)));
        assertEquals(Collections.singletonList(initB.name), radar(page));
        assertEquals(View.GONE, page.findViewById(R.id.tv_front_around).getVisibility());

        // Three plays of A's code make three asks at once and three more a second later, which the
        // timing check below must not count as page polls.
        for (int i = 0; i < 3; i++) {
            aPlaysHerCode();
        }
        idleUntil("A on B's radar", () -> radar(page).contains(initA.name));
        assertEquals("1", text(page, R.id.tv_fragment_redbag_receive_top));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_front_around).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_behind_around).getVisibility());
        assertEquals(initB.noBodyDesc, text(page, R.id.tv_fragment_redbag_receive_bottom));

        // each code heard asks at once and once more a second later; then only the page's poll
        // every drawInfoTm (3 s) runs, not a poll a second for each code heard (9 or more in 3 s).
        // Real time (the page's Timers): the bound leaves room for late asks on a slow machine.
        Thread.sleep(1500);
        int before = polls.get();
        // Counts over one drawInfoTm period; with 3 s the page's own poll adds about one request,
        // and the bound of 5 allows for late asks.
        Thread.sleep(1000L * initB.drawInfoTm);
        int polled = polls.get() - before;
        assertTrue(polled + " polls in " + initB.drawInfoTm + " s", polled <= 5);
        // Polling goes on after the window, so another request arrives.
        idleUntil("the page's next poll", () -> polls.get() > before);
    }

    @Test
    public void sendAreaShowsTheTipWhileNobodyIsNearAndOpensTheSendPageOnceSomeoneIs() {
        View page = openHallOfB();
        idleUntil("the first answer", () -> initB.searchBodyDesc.equals(text(page, R.id.tv_fragment_redbag_receive_top)));
        // With nobody near, a click only shows clickTips as a toast and opens no send page.
        page.findViewById(R.id.send_barrage_layout).performClick();
        idle();
        assertEquals(initB.clickTips, ShadowToast.getTextOfLatestToast());
        assertFalse(hall.get().getSendFragment().isAdded());

        aPlaysHerCode();
        idleUntil("A on B's radar", () -> radar(page).contains(initA.name));
        // With A near, the same click adds the send page, which then counts one receiver.
        page.findViewById(R.id.send_barrage_layout).performClick();
        idle();
        assertTrue(hall.get().getSendFragment().isAdded());
        idleUntil("the count on the send page", () -> "1".equals(text(hall.get().getSendFragment().getView(), R.id.tv_fragment_redbag_send_receiver_count)));
    }

    @Test
    public void barrageOfANearbyUserAndOfBScrollsInBsListAndChatImgSwitchesItOff() throws Exception {
        View page = bNearA();
        for (String hello : new String[] {"大家好", "我发红包啦", "抢起来", "谢谢老板"}) {
            // Four barrages sent as A through the API reach B's page by push, shown as name, a
            // full-width colon, then the text.
            ServerTestSupport.call(a, SendBarrageResult.class, (m, h) -> m.sendBarrage(ServerTestSupport.param(SendBarrageParam.class, "content", hello), h));
        }
        idleUntil("A's barrage", () -> barrage(page).contains(initA.name + "：谢谢老板"));

        // The calls above ran as A, so B's session is set again before B's page sends.
        ServerTestSupport.actAs(b);
        EditText input = (EditText) page.findViewById(R.id.brrrage_des_edt);
        // The surrounding spaces are trimmed, so the list shows the bare text, and the input is
        // cleared after sending.
        input.setText("  你好呀 ");
        page.findViewById(R.id.barrage_send_tv).performClick();
        idleUntil("B's typed barrage and the input cleared",
                () -> barrage(page).contains(initB.name + "：你好呀") && input.length() == 0);

        input.setText("键盘发送");
        // The keyboard's send action sends the same way the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil("B's barrage sent by the keyboard and the input cleared",
                () -> barrage(page).contains(initB.name + "：键盘发送") && input.length() == 0);

        page.findViewById(R.id.chatmenu_img).performClick();
        ListView phrases = (ListView) page.findViewById(R.id.barrage_phrase_listview);
        idle();
        assertEquals(View.VISIBLE, phrases.getVisibility());
        // The phrase list's row 1 shows the init answer's phrase at index 1, and clicking it sends
        // that phrase.
        assertEquals(initB.phrases.get(1), text(phrases.getChildAt(1), R.id.tv_item_redbag_rec_phrase));
        phrases.getChildAt(1).performClick();
        // the push may come before the answer, which closes the phrase list
        idleUntil("B's phrase and the phrase list closed",
                () -> barrage(page).contains(initB.name + "：" + initB.phrases.get(1)) && phrases.getVisibility() == View.GONE);
        // Seven barrage lines are more than fit on screen, so the list has scrolled.
        assertTrue("scrolled", ((ListView) page.findViewById(R.id.recfrag_roll_barrage_listview)).getFirstVisiblePosition() > 0);
        idleUntil("the avatars", () -> {
            // Picasso hands its pictures to the main thread in 200 ms batches
            HallTestSupport.later(250);
            return avatarsShown(page);
        });
        screenshot(hall.get(), "redbag_receive");

        // Longer than BARRAGE_LIMIT characters, so the server refuses it, and the toast names the
        // limit.
        input.setText("这是一条很长很长很长很长很长很长很长很长很长很长很长很长很长的弹幕");
        page.findViewById(R.id.barrage_send_tv).performClick();
        idleUntil("the control's toast", () -> ("一条弹幕最多" + U235Routes.BARRAGE_LIMIT + "个字").equals(ShadowToast.getTextOfLatestToast()));

        // The switch hides the barrage list and disables the input with the "closed" hint;
        // switching on again shows an emptied list.
        page.findViewById(R.id.chat_img).performClick();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.recfrag_roll_barrage_listview).getVisibility());
        assertFalse(input.isEnabled());
        assertEquals(app.getString(R.string.barrage_close_edite_hint), input.getHint().toString());
        page.findViewById(R.id.chat_img).performClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.recfrag_roll_barrage_listview).getVisibility());
        assertTrue(input.isEnabled());
        assertEquals(Collections.emptyList(), barrage(page));
    }

    @Test
    public void packetAActivatesPopsUpAtBWhoOpensItAndSeesTheAmountThenTheDetail() {
        View page = bNearA();
        // A sends 0.30 split into 2; the push opens a popup on B's page that dims the hall window.
        String id = sendPacket(a, "0.30", 2);
        idleUntil("the popup", () -> popup() != null);
        // Gives the dimming 300 ms to reach alpha 0.5.
        later(300);
        assertEquals(0.5f, hall.get().getWindow().getAttributes().alpha, 0.01f);
        View popup = popup();
        assertEquals(initA.name, text(popup, R.id.tv_layout_red_bag_name));
        assertEquals("恭喜发财", text(popup, R.id.tv_layout_red_bag_info));
        assertEquals(initB.grabPageDesc, text(popup, R.id.tv_grabPageDesc));
        // A's packet is live, so the bottom text switches to hasBodyDesc and A's marker shows the
        // packet icon.
        idleUntil("A's live packet", () -> initB.hasBodyDesc.equals(text(page, R.id.tv_fragment_redbag_receive_bottom)));
        assertEquals(View.VISIBLE, marker(page, initA.name).findViewById(R.id.iv_layout_red_bag_receive_marker_redbag).getVisibility());

        ServerTestSupport.actAs(b);
        popup.findViewById(R.id.iv_layout_red_bag_open).performClick();
        idleUntil("the grab's answer", () -> popup.findViewById(R.id.ll_layout_red_bag_result).getVisibility() == View.VISIBLE);
        // The expected amount is B's grab in this packet as the store records it, converted from
        // cents to yuan text.
        String amount = RedPacketStore.yuan(server.store().packet(id).grabOf(server.store().user(b)).cents());
        assertEquals(amount, text(popup, R.id.tv_layout_red_bag_success_amount));
        assertEquals(initA.name + "的红包", text(popup, R.id.tv_layout_red_bag_result_tip));

        // The detail link opens the packet's detail marked as grabbed, closes the popup, and after
        // 900 ms the window is back at full alpha.
        popup.findViewById(R.id.tv_layout_red_bag_result_detail).performClick();
        Intent detail = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(RedbagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("merOrderId"));
        assertTrue(detail.getBooleanExtra("isSnag", false));
        idle();
        assertNull(popup());
        later(900);
        assertEquals(1f, hall.get().getWindow().getAttributes().alpha, 0.01f);

        // After the grab, the barrage announces it, and clicking that line also opens the packet's
        // detail.
        String told = initB.name + "抢到了" + initA.name + "的红包 看看大家的手气";
        idleUntil("the grab's barrage", () -> barrage(page).contains(told));
        ListView list = (ListView) page.findViewById(R.id.recfrag_roll_barrage_listview);
        list.getChildAt(barrage(page).indexOf(told)).findViewById(R.id.tv_item_redbag_rec_barrage).performClick();
        detail = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(RedbagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("merOrderId"));
    }

    @Test
    public void aPacketPushedWhileAPopupIsOpenWaitsAndWhenNoneIsLeftShowsTheNothingLeftTitle() {
        bNearA();
        // A one-portion packet whose popup is still open when the second packet arrives.
        String first = sendPacket(a, "0.10", 1);
        idleUntil("the first popup", () -> popup() != null);
        RedbagPopup shown = page().redbagPopup;
        String second = sendPacket(a, "0.20", 1);
        // C takes the second packet's only portion, so none is left for B when B opens it.
        grab(ServerTestSupport.uniqueSid("C"), second);
        // The second push is queued, not shown: the open popup and its packet id stay the same.
        idleUntil("the second packet queued", () -> !page().mRedbagData.queue.isEmpty());
        assertSame(shown, page().redbagPopup);
        assertEquals(first, page().mRedbagData.merOrderId);

        // Closing the first popup shows the queued packet in a new popup.
        shown.getContentView().findViewById(R.id.iv_layout_red_bag_close).performClick();
        idleUntil("the second popup", () -> popup() != null && page().redbagPopup != shown);
        assertEquals(second, page().mRedbagData.merOrderId);
        View popup = popup();
        ServerTestSupport.actAs(b);
        popup.findViewById(R.id.iv_layout_red_bag_open).performClick();
        idleUntil("the grab's answer", () -> popup.findViewById(R.id.ll_layout_red_bag_result).getVisibility() == View.VISIBLE);
        // Nothing was left, so the result shows the "all gone" tip with no amount.
        assertEquals("手慢了，红包派完了", text(popup, R.id.tv_layout_red_bag_result_tip));
        assertEquals(View.GONE, popup.findViewById(R.id.tv_layout_red_bag_success_amount).getVisibility());
        popup.findViewById(R.id.tv_layout_red_bag_result_detail).performClick();
        Intent detail = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(second, detail.getStringExtra("merOrderId"));
        // The default of true here makes the check prove that false was passed.
        assertFalse(detail.getBooleanExtra("isSnag", true));
    }

    @Test
    public void twoNewPeopleWithOneIdInALaterBatchBothGetAMarker() {
        RedbagReceiveZoneView zone = new RedbagReceiveZoneView(Robolectric.setupActivity(Activity.class));
        NearbyBodyBean p1 = new NearbyBodyBean(), x0 = new NearbyBodyBean(), x1 = new NearbyBodyBean();
        p1.bodyId = "P1";
        x0.bodyId = x1.bodyId = "X";
        x0.sender = "0";
        x1.sender = "1";
        // P1 is already shown when the second batch repeats it together with two people who share
        // body id X but have different senders.
        zone.addMarkers(Collections.singletonList(p1));
        zone.addMarkers(Arrays.asList(p1, x0, x1));
        // the circle and three markers
        assertEquals(4, zone.getChildCount());
    }

    @Test
    public void aBarrageWithAButtonButNoButtonTextOrColourIsShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BarrageAdapter adapter = new BarrageAdapter(activity, Arrays.asList(
                "{\"value\":\"看看[button]\",\"btnVal\":\"这里\"}", "{\"value\":\"看看[button]\",\"btnColor\":\"#FF0000\"}"));
        ListView list = new ListView(activity);
        // btnVal replaces [button] even without a colour, and without btnVal the text stays as it
        // is.
        assertEquals("看看这里", text(adapter.getView(0, null, list), R.id.tv_item_redbag_rec_barrage));
        assertEquals("看看[button]", text(adapter.getView(1, null, list), R.id.tv_item_redbag_rec_barrage));
    }

    @Test
    public void ownPacketPopsUpTooAndClosingItTellsItIsInTheAccount() {
        bNearA();
        // B is both the sender and the one near it, and B's own packet still pops up on B's page.
        sendPacket(b, "0.10", 1);
        idleUntil("the own popup", () -> popup() != null);
        // Closing it gives the toast saying the amount went into the account.
        popup().findViewById(R.id.iv_layout_red_bag_close).performClick();
        idle();
        assertEquals("恭喜您,已存入您的账户", ShadowToast.getTextOfLatestToast());
    }
}
