/*
 * Checks the "my red packets" screen against a server started fresh for each test. Packets are
 * sent and grabbed through ScreenTestSupport helpers before the screen opens as the sender or the
 * grabber. The tests cover the totals in the header, the rows of both lists, the empty view, the
 * tabs kept in step with the pager, paging by footer clicks, and a row opening its detail. Helpers
 * open the screen for a session, find its page fragments by class, and read a collapsed footer as
 * the end of loading.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.lib.sonicredpacket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.RedPacketServer;
import standin.server.ServerTestSupport;
import standin.server.U235Routes;

import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.grab;
import static standin.server.ServerTestSupport.idleUntil;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.screenshot;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.sendPacket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My red packets (issue 9 job 1): the sent and received tabs after a packet's lifecycle on the
 * stand-in server, paging, the empty view, a row opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRedbagActivityTest {

    /**
     * A new server per test; its store gives the sender's name shown in the grabber's rows.
     */
    private RedPacketServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
    }

    private static MyRedbagActivity open(String sid) {
        // The session is set before the screen is built, so its list requests run as that user.
        ServerTestSupport.actAs(sid);
        MyRedbagActivity activity = Robolectric.buildActivity(MyRedbagActivity.class).setup().get();
        // One idle runs the work the setup queued; the lists may still be loading, so tests wait
        // with idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The first added fragment of the given class; throws an AssertionError if the pager has not
     * created one.
     */
    private static <F extends Fragment> F page(MyRedbagActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean loadStopped(View list) {
        // The footer is collapsed to height 0 once no more pages remain to load.
        return list.findViewById(R.id.tv_listview_footer).getLayoutParams().height == 0;
    }

    @Test
    public void senderAndGrabberSeeThePacketWithTotalsAndARowOpensItsDetail() throws Exception {
        String a = ServerTestSupport.uniqueSid("A");
        String b = ServerTestSupport.uniqueSid("B");
        // A sends 1.00 split into 2 portions, and B grabs one of them; got is B's amount as text.
        String id = sendPacket(a, "1.00", 2);
        String got = grab(b, id);

        MyRedbagActivity mine = open(a);
        MyRedbagSendFragment sent = page(mine, MyRedbagSendFragment.class);
        idleUntil("A's sent list", () -> sent.sendList.size() == 1);
        assertEquals("1.00", text(mine.getWindow().getDecorView(), R.id.tv_activity_my_redbag_amount));
        assertEquals("1", text(mine.getWindow().getDecorView(), R.id.tv_activity_my_redbag_count));
        // Adapter position 1 is the row of A's only sent packet, and the click below passes the
        // same position.
        View row = sent.mListView.getAdapter().getView(1, null, sent.mListView);
        assertEquals("1.00", text(row, R.id.tv_item_redbag_my_send_money));
        // One of the two portions has been taken.
        assertEquals("已领取 1/2", text(row, R.id.tv_item_redbag_my_send_tip));
        screenshot(mine, "my_redbag_send");

        sent.mListView.performItemClick(row, 1, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(RedbagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("merOrderId"));
        assertTrue(detail.getBooleanExtra("isListInto", false));

        MyRedbagActivity theirs = open(b);
        MyRedbagReceiveFragment received = page(theirs, MyRedbagReceiveFragment.class);
        MyRedbagSendFragment theirSent = page(theirs, MyRedbagSendFragment.class);
        // Waits for both lists, because the sent page shows its empty view only after its load has
        // ended.
        idleUntil("B's lists", () -> received.recList.size() == 1 && loadStopped(theirSent.mListView));
        assertEquals("nothing sent: the empty view", View.VISIBLE,
                theirSent.getView().findViewById(R.id.layout_no_redbagdata).getVisibility());
        assertEquals(View.GONE, theirSent.mListView.getVisibility());

        // The second tab moves the pager to page 1, and the header switches to the received total
        // and count.
        theirs.findViewById(R.id.rb_activity_my_redbag_tab_2).performClick();
        assertEquals(1, theirs.mViewPager.getCurrentItem());
        View header = theirs.getWindow().getDecorView();
        assertEquals("我收到的红包 (元)", text(header, R.id.tv_activity_my_redbag_tip1));
        assertEquals(got, text(header, R.id.tv_activity_my_redbag_amount));
        assertEquals("1", text(header, R.id.tv_activity_my_redbag_count));
        row = received.mListView.getAdapter().getView(1, null, received.mListView);
        assertEquals(server.store().user(a).name, text(row, R.id.tv_item_redbag_my_rec_name));
        assertEquals(got, text(row, R.id.tv_item_redbag_my_rec_money));
        screenshot(theirs, "my_redbag_receive");
        // Moving the pager back checks the first tab and restores the sent header.
        theirs.mViewPager.setCurrentItem(0);
        assertTrue("the tabs follow the pager", theirs.radioButton1.isChecked());
        assertEquals("我发出的红包 (元)", text(header, R.id.tv_activity_my_redbag_tip1));

        theirs.findViewById(R.id.activity_my_redbag_back_layout).performClick();
        assertTrue(theirs.isFinishing());
    }

    @Test
    public void pagingAsksTheNextOffsetAndStopsAtTheEnd() {
        String a = ServerTestSupport.uniqueSid("A");
        // Sends PAGE_SIZE + 1 packets of 0.01, one more than a single page holds.
        for (int i = 0; i <= U235Routes.PAGE_SIZE; i++) {
            sendPacket(a, "0.01", 1);
        }
        MyRedbagActivity mine = open(a);
        MyRedbagSendFragment sent = page(mine, MyRedbagSendFragment.class);
        idleUntil("the first page", () -> sent.sendList.size() == U235Routes.PAGE_SIZE);
        assertEquals(U235Routes.PAGE_SIZE, sent.mOffset);
        // The header totals every packet rather than only the first page: 0.11 is (PAGE_SIZE + 1)
        // × 0.01, which holds with a page size of 10.
        assertEquals("totals of all pages", "0.11", text(mine.getWindow().getDecorView(), R.id.tv_activity_my_redbag_amount));

        View footer = sent.mListView.findViewById(R.id.tv_listview_footer);
        // A footer click asks for the next page from offset PAGE_SIZE; it holds one packet, and
        // the offset grows to match.
        footer.performClick();
        idleUntil("the second page", () -> sent.sendList.size() == U235Routes.PAGE_SIZE + 1);
        assertEquals(U235Routes.PAGE_SIZE + 1, sent.mOffset);
        // Another click finds nothing more, the footer collapses, and the list keeps its size.
        footer.performClick();
        idleUntil("the end", () -> loadStopped(sent.mListView));
        assertEquals(U235Routes.PAGE_SIZE + 1, sent.sendList.size());
    }
}
