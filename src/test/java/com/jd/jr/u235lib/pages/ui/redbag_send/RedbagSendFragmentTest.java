/*
 * Robolectric tests of the red-packet send page inside the hall activity, run against a local mock
 * HTTP server. setUp wraps three u235 routes so each request's action name lands in `asked` before
 * being served, and rewrites the red_bag_init answer so one packet may hold at most 50. It then
 * creates users A, B and C, reports that A heard B and C, opens the hall as A, switches to the
 * send fragment and waits for the page's first red_bag_stat. Tests drive the fields through
 * `type`, read views through `text`, count server actions through `count` and find the pay screen
 * through `payRequest`.
 */
package com.jd.jr.u235lib.pages.ui.redbag_send;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.pages.ui.ScreenTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.pages.ui.test.TestActivity;
import com.jd.jr.u235lib.pages.uidata.RedbagData;
import com.jd.lib.sonicredpacket.R;
import com.jingdong.common.deeplinkhelper.JDPayStandInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import standin.server.RedPacketServer;
import standin.server.RedPacketStore;
import standin.server.ServerTestSupport;
import standin.server.U235Routes;

import static com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.ServerTestSupport.call;
import static standin.server.ServerTestSupport.idleUntil;
import static standin.server.ServerTestSupport.param;

/**
 * The send page in the hall, user A with B and C near, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedbagSendFragmentTest {

    private RedPacketServer server;
    /** the u235 actions the server was asked, in order */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * A's session id, used as the sid for server calls and expected as the pay intent's SESSIONKEY
     * extra.
     */
    private String a;
    /**
     * B's code from its init answer; the push socket registers under it, so the push after payment
     * can reach it.
     */
    private String bCode;
    private ActivityController<RedbagActivity> hall;
    private RedbagActivity activity;
    private RedbagSendFragment page;

    @Before
    public void setUp() throws Exception {
        // The server returned here is the one every route below is added to and every store check
        // reads.
        server = HallTestSupport.prepare();
        HallTestSupport.guideSeen();
        // Each lambda captures its own loop value of action, so every route records its own name
        // before delegating; the order in `asked` is the order the server saw.
        for (String action : new String[]{"send_red_bag", "red_bag_ok", "red_bag_stat"}) {
            U235Routes api = new U235Routes(server);
            server.route("/u235/" + action, (path, request) -> {
                asked.add(action);
                return api.serve(action, request);
            });
        }
        // the hall's init answer allows 50 a packet, below the money limit of 200
        U235Routes api = new U235Routes(server);
        // The replace matches only the exact text "singleMoneyLimit":"200"; if the answer is
        // serialised differently, nothing is replaced and the per-packet limit of 50 that the
        // tests expect never appears.
        server.route("/u235/red_bag_init", (path, request) -> {
            MockResponse answer = api.serve("red_bag_init", request);
            // readUtf8 drains the original body buffer, so setBody puts the edited text in its
            // place.
            return answer.setBody(answer.getBody().readUtf8().replace("\"singleMoneyLimit\":\"200\"", "\"singleMoneyLimit\":\"50\""));
        });
        a = ServerTestSupport.uniqueSid("A");
        // B and C must be initialised first, because A's report below needs their codes.
        bCode = init(ServerTestSupport.uniqueSid("B")).code;
        String cCode = init(ServerTestSupport.uniqueSid("C")).code;
        // A heard B and C
        String aCode = init(a).code;
        // Reporting selfCode with two recCodes is what gives the page its receiver count of 2.
        call(a, GetBroadcasterInfoResult.class, (m, h) -> m.getBroadcastInfo(param(GetBroadcasterInfoParam.class,
                "selfCode", aCode, "recCodes", Arrays.asList(bCode, cCode)), h));

        hall = HallTestSupport.open(HallTestSupport.hallIntent(a), true);
        activity = hall.get();
        activity.toSendRedbag();
        // Runs the fragment transaction at once, so getSendFragment returns an attached page.
        activity.getSupportFragmentManager().executePendingTransactions();
        page = (RedbagSendFragment) activity.getSendFragment();
        // Every test starts after exactly one red_bag_stat; the resume test counts from that 1.
        idleUntil("the page's red_bag_stat", () -> asked.contains("red_bag_stat"));
    }

    @After
    public void tearDown() {
        HallTestSupport.close(hall);
    }

    @Test
    public void showsNearPeopleAndRefundAndRefusesOverTheLimits() throws Exception {
        // The same colour is expected on both a field and its label when a limit is broken.
        int limitColour = activity.getResources().getColor(R.color.color_limit_rem);
        idleUntil("2 people near", () -> "2".equals(text(R.id.tv_fragment_redbag_send_receiver_count)));
        assertEquals("未领取的红包，将于24小时后退回", text(R.id.send_fragment_refundDesc_tv));
        assertEquals("发红包", text(R.id.tv_activity_redbag_title));
        ScreenTestSupport.screenshot(activity, "send_page");

        // Typed key by key, the fourth key of "1.234" is refused, leaving two decimals: "1.23".
        type(R.id.et_activity_send_redbag_amount, "1.234");
        assertEquals("1.23", page.amountEdit.getText().toString());
        // Only the first 20 characters of the remark are kept, ending at the fourth comma.
        type(R.id.et_activity_send_redbag_remark, "恭喜发财，大吉大利，万事如意，心想事成，年年有余");
        assertEquals("恭喜发财，大吉大利，万事如意，心想事成，", page.contentEdit.getText().toString());
        // 250 over 5 packets is 50 each, not above the per-packet 50, so only the 200 total-amount
        // message is expected.
        type(R.id.et_activity_send_redbag_amount, "250");
        type(R.id.et_activity_send_redbag_count, "5");
        assertEquals("红包发放金额不能超过200.0元", text(R.id.tv_fragment_receive_redbag_limit));
        assertEquals(View.VISIBLE, page.limitText.getVisibility());
        assertEquals(limitColour, page.amountEdit.getCurrentTextColor());
        assertEquals(limitColour, page.amounttitleText.getCurrentTextColor());
        assertFalse(page.sendButton.isEnabled());

        // 10 over 5 packets is 2 each, inside every limit, so the button enables.
        type(R.id.et_activity_send_redbag_amount, "10");
        assertTrue(page.sendButton.isEnabled());
        // 101 is one over the count limit of 100.
        type(R.id.et_activity_send_redbag_count, "101");
        assertEquals("一次最多可发100个红包", text(R.id.tv_fragment_receive_redbag_limit));
        assertEquals(limitColour, page.countEdit.getCurrentTextColor());
        assertEquals(limitColour, page.redcountunitText.getCurrentTextColor());
        assertFalse(page.sendButton.isEnabled());
        ScreenTestSupport.screenshot(activity, "send_page_over_count");
        // Changing the amount to a valid value keeps the count message while the count stays at
        // 101.
        type(R.id.et_activity_send_redbag_amount, "20");
        assertEquals("一次最多可发100个红包", text(R.id.tv_fragment_receive_redbag_limit));
        assertFalse(page.sendButton.isEnabled());

        // the amount's limit text comes back while the count is over its limit
        type(R.id.et_activity_send_redbag_amount, "300");
        assertFalse(page.sendButton.isEnabled());
        // 300 over 3 is 100 a packet, also above 50, yet the total-amount message is the one
        // expected.
        type(R.id.et_activity_send_redbag_count, "3");
        assertEquals("红包发放金额不能超过200.0元", text(R.id.tv_fragment_receive_redbag_limit));
        assertFalse(page.sendButton.isEnabled());
        // No send was ever asked, since the button was never clicked.
        assertFalse(asked.contains("send_red_bag"));
    }

    @Test
    public void eachPacketsShareIsCheckedWhicheverFieldIsTypedLast() {
        // 150 is under the 200 total, but 150 over 1 packet exceeds 50, so the per-packet message
        // shows even with the count typed last.
        type(R.id.et_activity_send_redbag_amount, "150");
        type(R.id.et_activity_send_redbag_count, "1");
        assertFalse(page.sendButton.isEnabled());
        assertEquals("单个红包金额不可超过50元", text(R.id.tv_fragment_receive_redbag_limit));

        type(R.id.et_activity_send_redbag_count, "2");
        // 0.01 over 2 packets is 0.005 each, below the 0.01 minimum; here the amount is typed
        // last.
        type(R.id.et_activity_send_redbag_amount, "0.01");
        assertFalse(page.sendButton.isEnabled());
        assertEquals("单个红包金额不可低于0.01元", text(R.id.tv_fragment_receive_redbag_limit));
    }

    @Test
    public void sendGoesUnpaidToThePayServiceAndOnlyAPaidResultActivatesAndPushesIt() throws Exception {
        // B listens on the push socket as the receive page does
        BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        // The listener registers with B's code when the socket opens, as the receive page does,
        // and queues every text frame for the assertions below.
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(RunningContext.URL_WEBSOCKET).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                        webSocket.send("{\"infoType\":\"register\",\"orderId\":\"" + bCode + "\"}");
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        pushes.add(text);
                    }
                });
        try {
            // Payment must not be reported before the hub lists B, otherwise the push may have no
            // receiver.
            idleUntil("B's socket", () -> server.pushHub().registered().contains(bCode));

            // 1.5 yuan is expected to reach the server as 150 cents.
            type(R.id.et_activity_send_redbag_amount, "1.5");
            type(R.id.et_activity_send_redbag_count, "2");
            page.sendButton.performClick();
            // idleUntil hands back the non-null pay request that payRequest found.
            ShadowActivity.IntentForResult pay = idleUntil("the pay service", () -> payRequest());
            assertEquals(RedbagSendFragment.PAY_RESPONSE_CODE, pay.requestCode);
            RedPacketStore.Packet packet = server.store().packet(page.merOrderId);
            assertEquals(150, packet.cents);
            assertEquals(2, packet.count);
            // With no remark typed, the packet carries the page's default text.
            assertEquals("让红包飞起来", packet.content);
            assertEquals(packet.payId, pay.intent.getStringExtra("ORDERID"));
            assertEquals(a, pay.intent.getStringExtra("SESSIONKEY"));

            // the pay stand-in answers unpaid
            Activity payScreen = Robolectric.buildActivity(JDPayStandInActivity.class, pay.intent).setup().get();
            assertTrue(payScreen.isFinishing());
            shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
            // The short wait and idle give the page time to act on the unpaid result, so the
            // absence of red_bag_ok is meaningful.
            HallTestSupport.later(500);
            idle();
            assertFalse(asked.contains("red_bag_ok"));
            assertFalse(packet.isActive());
            assertTrue(page.isVisible());

            // the test's own paid result
            shadowOf(activity).receiveResult(pay.intent, RedbagSendFragment.PAY_RESPONSE_CODE, new Intent());
            idleUntil("the page to close", () -> !page.isAdded());
            assertTrue(packet.isActive());
            assertEquals("红包大厅", text(R.id.tv_activity_redbag_title));
            // Waits up to 15 seconds; null means B got no push.
            String push = pushes.poll(15, TimeUnit.SECONDS);
            assertNotNull("no push to B", push);
            assertTrue(push, push.contains("\"merOId\":\"" + packet.id + "\""));
            // A count of 1 shows the earlier unpaid result did not also ask red_bag_ok.
            assertEquals("only the paid result asked red_bag_ok", 1, count("red_bag_ok"));
        } finally {
            // Closed in finally, with the normal-closure code 1000, so the socket does not outlive
            // a failed test.
            socket.close(1000, null);
        }
    }

    @Test
    public void overTheDailyTotalShowsTheServersDialogWhoseButtonsOpenTheRulesOrTheHall() throws Exception {
        // A has already sent 150 today in 3 packets, leaving 50 of the 200 daily total. 60.5 over
        // 2 is 30.25 a packet, under 50, so the page allows the send and the server refuses it.
        ScreenTestSupport.sendPacket(a, "150", 3);
        type(R.id.et_activity_send_redbag_amount, "60.5");
        type(R.id.et_activity_send_redbag_count, "2");
        page.sendButton.performClick();
        // the progress dialog shows while send_red_bag is asked; the server's dialog follows its answer
        View dialog = idleUntil("the server's dialog", () -> HallTestSupport.windowWith("超出今日额度"));
        assertEquals(Arrays.asList("超出今日额度", "今天已发出150.00元，每天最多可发200元，本次还可发50.00元", "知道了", "查看规则"),
                HallTestSupport.texts(dialog));
        // A refused send must not start the pay screen.
        assertNull(payRequest());

        // The ok button is the one labelled for the rules, opening the browser on the server's
        // rules page.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        Intent browser = HallTestSupport.nextScreen(activity);
        assertEquals(CPBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.url("u235/page/rules"), browser.getStringExtra("url"));

        // A second send shows the dialog again; its cancel button opens a new hall and finishes
        // this one.
        page.sendButton.performClick();
        idleUntil("the server's dialog again", () -> HallTestSupport.windowWith("超出今日额度")).findViewById(R.id.btn_dialog_cancel).performClick();
        Intent again = HallTestSupport.nextScreen(activity);
        assertEquals(RedbagActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the new hall opens with the same init answer
        ActivityController<RedbagActivity> second = HallTestSupport.open(again, false);
        HallTestSupport.close(second);
    }

    @Test
    public void eachResumeAsksTheStateTestButtonOpensTestScreenAndLeavingShowsAWaitingPacket() {
        // The 1 comes from setUp's wait for red_bag_stat.
        assertEquals(1, count("red_bag_stat"));
        // Pause then resume must ask red_bag_stat once more.
        hall.pause().resume();
        idleUntil("a second red_bag_stat", () -> count("red_bag_stat") == 2);

        page.getView().findViewById(R.id.btn_test).performClick();
        assertEquals(TestActivity.class.getName(), HallTestSupport.nextScreen(activity).getComponent().getClassName());

        GetRedbagSenderResult waiting = new GetRedbagSenderResult();
        waiting.bodyId = "someone";
        waiting.nickname = "小红";
        waiting.content = "恭喜发财";
        waiting.merOId = "R1";
        ((RedbagData) activity.mUIData).queue.add(waiting);
        activity.onBackPressed();
        idleUntil("the waiting packet's popup", () -> HallTestSupport.windowWith("小红"));
        assertFalse(page.isAdded());
    }

    private RedbagInitResult init(String sid) {
        // The call goes through the rewritten red_bag_init route and returns only the answer's
        // data.
        return call(sid, RedbagInitResult.class, (m, h) -> m.getRedbagInitInfo(new RedbagInitParam(), h)).data;
    }

    /** Clears the field and types the text key by key. */
    private void type(int id, String text) {
        // The field is cleared, then each character is appended separately, so text watchers and
        // input filters run per key as under real typing.
        EditText field = (EditText) page.getView().findViewById(id);
        field.setText("");
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    private String text(int id) {
        // Looks the view up in the activity, so views outside the fragment, such as the title, are
        // found too.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private int count(String action) {
        // asked is a CopyOnWriteArrayList, so this loop is not upset by server threads adding to
        // it.
        int n = 0;
        for (String one : asked) {
            n += one.equals(action) ? 1 : 0;
        }
        return n;
    }

    /** The pay screen the hall started for a result, or null. */
    private ShadowActivity.IntentForResult payRequest() {
        ShadowActivity.IntentForResult started;
        // Each call consumes started-for-result entries; entries for other screens are skipped and
        // dropped, so a later call will not see them.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null
                    && JDPayStandInActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
