/*
 * Opens RedbagDetailActivity as a given user, against a local server holding a packet made and
 * grabbed through ScreenTestSupport. The first test checks the header texts, the grab rows with
 * the largest share marked, and the clicks that open the user's packet list, the award page in the
 * browser, and back. The second test opens the screen from the list for an order the server
 * doesn't know: the my-packets button is hidden and the server's message appears as a toast.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.pages.ui.redbag_my.MyRedbagActivity;
import com.jd.lib.sonicredpacket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.server.RedPacketServer;
import standin.server.ServerTestSupport;

import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.grab;
import static standin.server.ServerTestSupport.idleUntil;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.screenshot;
import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.sendPacket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A packet's detail (issue 9 job 2): the grab list with the best marked, its links, a failure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedbagDetailActivityTest {

    private static RedbagDetailActivity open(String sid, String merOrderId, boolean isListInto) {
        // actAs picks the sid the activity's requests are made as; the extras are read by the
        // activity, and setup runs it through create, start and resume.
        ServerTestSupport.actAs(sid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedbagDetailActivity.class)
                .putExtra("merOrderId", merOrderId).putExtra("isListInto", isListInto);
        return Robolectric.buildActivity(RedbagDetailActivity.class, intent).setup().get();
    }

    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    @Test
    public void showsTheGrabsWithTheBestMarkedAndItsLinksOpenTheirScreens() throws Exception {
        RedPacketServer server = ServerTestSupport.startServer();
        String a = ServerTestSupport.uniqueSid("A");
        String b = ServerTestSupport.uniqueSid("B");
        String id = sendPacket(a, "0.50", 2);
        String[] got = {grab(b, id), grab(ServerTestSupport.uniqueSid("C"), id)};
        // Index 1 is best only when its share is strictly larger, so a tie marks row 0, which
        // matches the >= rule in the model test.
        int best = new BigDecimal(got[1]).compareTo(new BigDecimal(got[0])) > 0 ? 1 : 0;

        RedbagDetailActivity detail = open(b, id, false);
        RecyclerView grabs = (RecyclerView) detail.findViewById(R.id.rv_activity_redbag_detail_list);
        // The rows are bound only after the async answer comes back, so the assertions below wait
        // for both of them.
        idleUntil("the grab list", () -> grabs.getChildCount() == 2);
        View page = detail.getWindow().getDecorView();
        assertEquals("恭喜发财", text(page, R.id.tv_activity_redbag_detail_title).getText().toString());
        assertEquals("你抢到了" + server.store().user(a).name + "的红包",
                text(page, R.id.tv_activity_redbag_detail_who).getText().toString());
        // The header amount is the viewer's own share, and the viewer is B, the first to grab.
        assertEquals(got[0], text(page, R.id.tv_activity_redbag_detail_money).getText().toString());
        assertEquals("已存入钱包", text(page, R.id.tv_activity_redbag_detail_money_save).getText().toString());
        // Two shares totalling 0.50 were sent and both were grabbed, so the text reports the
        // packet as emptied.
        assertEquals("2个红包共0.50元，已被抢光", text(page, R.id.tv_activity_redbag_detail_receive_info).getText().toString());
        for (int i = 0; i < 2; i++) {
            View row = grabs.getChildAt(i);
            assertEquals(got[i], text(row, R.id.tv_item_redbag_list_money).getText().toString());
            // The message carries both amounts so a failure shows which share was expected to be
            // best.
            assertEquals("best of " + got[0] + "/" + got[1], i == best ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.tv_item_redbag_list_best).getVisibility());
        }
        screenshot(detail, "redbag_detail");

        page.findViewById(R.id.iv_activity_redbag_detail_my_redbag).performClick();
        // getNextStartedActivity returns the started intents one at a time in order, so each click
        // is checked against its own intent.
        assertEquals(MyRedbagActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        text(page, R.id.tv_activity_redbag_detail_money_save_url).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(CPBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The award URL is the server's base with the order id as its query.
        assertEquals(server.url("u235/page/award?merOrderId=" + id), browser.getStringExtra("url"));
        page.findViewById(R.id.iv_activity_redbag_detail_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fromTheListItHidesMyRedPacketsAndAFailureShowsItsMessage() throws Exception {
        ServerTestSupport.startServer();
        // "R-none" is an order the server has never created, so detail fails; isListInto true
        // hides the my-packets button.
        RedbagDetailActivity detail = open(ServerTestSupport.uniqueSid("B"), "R-none", true);
        assertEquals(View.GONE, detail.findViewById(R.id.iv_activity_redbag_detail_my_redbag).getVisibility());
        // The server's error text comes through onFailure and is shown as a toast.
        idleUntil("the failure", () -> "红包不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
