/*
 * Drives the send list, the packet detail and the send presenter against the server from
 * ServerTestSupport, whose store the tests read and change directly. Packets are set up through
 * ScreenTestSupport.sendPacket and grab, each user gets a fresh id from uniqueSid, and each screen
 * fetch is awaited with idleUntil on a condition visible in the views. Failures are made by
 * rerouting /mgate/ on the same server and putting RedPackRoutes back for the retry. The text,
 * rowText and assertRow helpers read labels off the activity and off list rows.
 */
package com.jd.jr.u235lib.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.u235lib.activity.mysend.SendListActivity;
import com.jd.jr.u235lib.activity.packetdetail.RedPacketDetailActivity;
import com.jd.jr.u235lib.activity.sendredpacket.SendRedPacketContract;
import com.jd.jr.u235lib.activity.sendredpacket.SendRedPacketPresenter;
import com.jd.jr.u235lib.network.bean.Entrance;
import com.jd.jr.u235lib.network.bean.SendRedPacket;
import com.jd.lib.sonicredpacket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import okhttp3.mockwebserver.MockResponse;
import standin.server.RedPackRoutes;
import standin.server.RedPacketServer;
import standin.server.RedPacketStore;
import standin.server.ServerTestSupport;

import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.grab;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.sendPacket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.ServerTestSupport.idleUntil;

/**
 * The old redPack screens (issue 11) against the stand-in server; their red packets are made through
 * the main version's U235Model (send_red_bag, red_bag_ok, grab_red_bag).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketScreensTest {

    private RedPacketServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
    }

    @Test
    public void sendListShowsTheUsersPacketsWithTotalsAndLoadsTheNextPage() throws Exception {
        String sender = ServerTestSupport.uniqueSid("S");
        String last = null;
        // Makes twenty-one packets of 0.01 to 0.21 with one share each; the zero pad makes i = 5
        // give "0.05" and i = 21 give "0.21".
        for (int i = 1; i <= 21; i++) {
            last = sendPacket(sender, "0." + (i < 10 ? "0" : "") + i, 1);
        }
        // Only the last of them, 0.21, is grabbed.
        grab(ServerTestSupport.uniqueSid("G"), last);
        String older = sendPacket(sender, "0.30", 1);
        // Moving activation back one second past EXPIRE_MILLIS makes this packet expired.
        server.store().packet(older).activatedAt -= RedPackRoutes.EXPIRE_MILLIS + 1000;
        sendPacket(sender, "0.40", 1);

        SendListActivity activity = Robolectric.buildActivity(SendListActivity.class, new Intent()
                .putExtra("userId", sender).putExtra("channelSource", "u235").putExtra("userSystem", "PIN")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_send_list_record_list);
        // Twenty of the 23 packets arrive in the first page.
        idleUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals(sender + "共发出", text(activity, R.id.tv_activity_send_list_title));
        // 0.01 + … + 0.21 is 21 × 22 / 2 = 231 cents = 2.31; adding 0.30 and 0.40 gives 3.01.
        assertEquals("3.01", text(activity, R.id.tv_activity_send_list_amount));
        assertEquals("发出红包23个", text(activity, R.id.tv_activity_send_list_count));
        // The loading dialog is closed once the page is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // newest first: not grabbed, expired, grabbed
        assertRow(list, 0, "0.40", "未领取");
        // Back-dated above, so it is shown expired although never grabbed.
        assertRow(list, 1, "0.30", "已过期");
        assertRow(list, 2, "0.21", "已领取");

        // Scrolling far past the end asks for the rest, the last three packets.
        list.scrollBy(0, 100000);
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void detailShowsTheGrabbersAndAmounts() throws Exception {
        String sender = ServerTestSupport.uniqueSid("S");
        // 1.00 is split over three shares; two are grabbed, leaving one.
        String packet = sendPacket(sender, "1.00", 3);
        String b = ServerTestSupport.uniqueSid("B");
        String c = ServerTestSupport.uniqueSid("C");
        String amountB = grab(b, packet);
        String amountC = grab(c, packet);

        RedPacketDetailActivity activity = Robolectric.buildActivity(RedPacketDetailActivity.class, new Intent()
                .putExtra("packetId", packet).putExtra("channelSource", "u235")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_packet_detail_record_list);
        idleUntil("the grab list", () -> list.getAdapter() != null);
        assertEquals(server.store().user(sender).name + "的红包", text(activity, R.id.tv_activity_packet_detail_title));
        assertEquals("恭喜发财", text(activity, R.id.tv_activity_packet_detail_subtitle));
        // Summed with BigDecimal so the expected text has exact decimals, e.g. 0.35 + 0.27 gives
        // "0.62" with no binary rounding.
        String grabbed = new BigDecimal(amountB).add(new BigDecimal(amountC)).toPlainString();
        // The count names the two grabs, not the three shares.
        assertEquals("已领取 " + grabbed + "/1.00元；有2个红包被领取", text(activity, R.id.tv_activity_packet_detail_receive_info));
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow grab order: B first, then C.
        assertEquals(server.store().user(b).name, rowText(list, 0, R.id.tv_item_red_packet_list_name));
        assertEquals(amountB, rowText(list, 0, R.id.tv_item_red_packet_list_amount));
        assertEquals(server.store().user(c).name, rowText(list, 1, R.id.tv_item_red_packet_list_name));
        assertEquals(amountC, rowText(list, 1, R.id.tv_item_red_packet_list_amount));
    }

    @Test
    public void failuresShowTheErrorTextAndTheErrorPageRetries() throws Exception {
        String sender = ServerTestSupport.uniqueSid("S");
        sendPacket(sender, "0.50", 1);
        // Every /mgate/ call now gets an HTTP 500.
        server.route("/mgate/", (path, request) -> new MockResponse().setResponseCode(500));
        SendListActivity activity = Robolectric.buildActivity(SendListActivity.class, new Intent()
                .putExtra("userId", sender).putExtra("channelSource", "u235")).setup().get();
        idleUntil("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // A 500 shows the network-failure text as a toast, with the shared error view.
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        View error = activity.findViewById(R.id.tv_layout_common_error);
        // isShown needs the view and all its ancestors to be visible.
        assertTrue(error.isShown());

        server.route("/mgate/", new RedPackRoutes(server));
        ((View) error.getParent()).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_activity_send_list_record_list);
        // The store holds one packet for this sender, so there is one row.
        idleUntil("the list after the retry", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(error.isShown());
        assertTrue(list.isShown());

        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class, new Intent()
                .putExtra("packetId", "no-such-packet").putExtra("channelSource", "u235")).setup().get();
        idleUntil("the detail's failure", () -> "红包不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.findViewById(R.id.tv_layout_common_error).isShown());

        // an answer that cannot be decrypted
        server.route("/mgate/", (path, request) -> new MockResponse().setBody("{\"data\":\"x\"}"));
        SendListActivity unreadable = Robolectric.buildActivity(SendListActivity.class, new Intent()
                .putExtra("userId", sender).putExtra("channelSource", "u235")).setup().get();
        // A body that does not parse as an answer yields the list's own failure text, not the
        // network one.
        idleUntil("the unreadable answer's toast", () -> "查询发红包记录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unreadable.findViewById(R.id.tv_layout_common_error).isShown());
    }

    @Test
    public void sendPresenterGetsTheSettingsAndPlacesAnOrderOnTheSameServer() throws Exception {
        final String sender = ServerTestSupport.uniqueSid("S");
        // Slot 0 takes the settings answer or "fail", and slot 1 the order answer; each is awaited
        // until it is non-null.
        final Object[] answers = new Object[2];
        SendRedPacketContract.View view = new SendRedPacketContract.View() {
            public void setPresenter(SendRedPacketContract.Presenter presenter) {
            }

            public boolean showUINetProgress(String text) {
                return true;
            }

            public void dismissUINetProgress() {
            }

            public boolean isViewAdded() {
                return true;
            }

            public void initRedPacketSuccess(Entrance.ResponseBean response) {
                answers[0] = response;
            }

            public void initRedPacketFail() {
                answers[0] = "fail";
            }

            public void handleSendRequestSuccess(SendRedPacket.ResponseBean response) {
                answers[1] = response;
            }
        };
        SendRedPacketPresenter presenter = new SendRedPacketPresenter(Robolectric.setupActivity(android.app.Activity.class), view);
        presenter.initRedPacket("u235", sender, "");
        idleUntil("the settings", () -> answers[0] != null);
        // The presenter's init reaches the same server, whose settings give a single limit of 200.
        assertEquals("200", ((Entrance.ResponseBean) answers[0]).singleLimit);

        presenter.sendRedPacket("u235", sender, "0.88", 1, "u235", "新年快乐", "");
        idleUntil("the order", () -> answers[1] != null);
        // The order's id from the answer finds the packet in the server's store, linking the
        // presenter's request to the stored packet.
        RedPacketStore.Packet packet = server.store().packet(((SendRedPacket.ResponseBean) answers[1]).redPackId);
        assertEquals(server.store().user(sender), packet.sender);
        // 0.88 yuan is stored as 88 cents.
        assertEquals(88, packet.cents);
        assertEquals("新年快乐", packet.content);
        // Placing the order alone leaves the packet inactive.
        assertFalse(packet.isActive());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Scrolls the row into view and idles the main looper so its holder is bound before it is
        // read; a row that is not laid out has no holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void assertRow(RecyclerView list, int position, String amount, String state) {
        assertEquals(amount, rowText(list, position, R.id.tv_item_red_packet_list_amount));
        assertEquals(state, rowText(list, position, R.id.tv_item_red_packet_list_state));
    }
}
