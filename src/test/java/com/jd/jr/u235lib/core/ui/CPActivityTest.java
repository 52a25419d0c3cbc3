/*
 * Checks the screen helpers on an EnterActivity built before each test: a CPDialog with a title, a
 * message and two buttons, the net progress dialog with its default text, and a toast made on a
 * worker thread. A second test attaches a plain CPFragment to that activity. It checks the
 * fragment's progress-dialog cancel callback and its refusal to show progress with no active
 * network.
 */
package com.jd.jr.u235lib.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.dialog.CPDialog;
import com.jd.jr.u235lib.widget.dialog.CPProgressDialog;
import com.jd.lib.sonicredpacket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens' base: a CPActivity shows a CPDialog, a progress dialog and a toast; a
 * CPFragment's progress cancels to its listener and needs the network.
 */
@RunWith(RobolectricTestRunner.class)
public class CPActivityTest {

    private EnterActivity activity;

    @Before
    public void openScreen() {
        // Set before the activity is built, so the static context is ready during its setup.
        RunningContext.sAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView's text inside a shown dialog by its id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsDialogProgressAndToast() throws InterruptedException {
        final List<String> clicks = new ArrayList<>();
        CPDialog dialog = new CPDialog(activity).setTitle("申请录音权限").setMsg("使用声波，需要获取录音权限")
                .setOkButton("立即开启", v -> clicks.add("ok"))
                .setCancelButton("取消", v -> clicks.add("cancel"));
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("申请录音权限", text(dialog, R.id.tv_dialog_title));
        assertEquals("使用声波，需要获取录音权限", text(dialog, R.id.tv_dialog_msg));
        assertEquals("取消", text(dialog, R.id.btn_dialog_cancel));
        ((Button) dialog.findViewById(R.id.btn_dialog_ok)).performClick();
        assertFalse("a button closes the dialog", dialog.isShowing());
        // Each button runs its listener and closes the dialog, so the dialog is shown again before
        // the cancel click.
        dialog.show();
        ((Button) dialog.findViewById(R.id.btn_dialog_cancel)).performClick();
        assertEquals(Arrays.asList("ok", "cancel"), clicks);

        // A null message falls back to the common_loading string.
        assertTrue(activity.showNetProgress(null));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CPProgressDialog && progress.isShowing());
        assertEquals(activity.getString(R.string.common_loading), text(progress, R.id.tv_progress_dialog_msg));
        activity.dismissProgress();
        assertFalse(progress.isShowing());

        // The toast is made and shown off the main thread, so the main looper is idled before its
        // text is read.
        Thread worker = new Thread(() -> CPToast.makeText("恭喜您,已存入您的账户").show());
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恭喜您,已存入您的账户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentProgressCancelsToItsListenerAndNeedsNetwork() {
        CPFragment fragment = new CPFragment();
        // commitNow attaches the fragment at once, so mActivity is set by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        assertSame(activity, fragment.mActivity);

        final List<Integer> cancels = new ArrayList<>();
        assertTrue(fragment.showNetProgress("查询中", cancels::add));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("查询中", text(progress, R.id.tv_progress_dialog_msg));
        // After idling, the cancel reaches the listener, which receives 1 exactly once.
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), cancels);

        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Reset so that a null latest dialog proves none was shown after this point.
        ShadowDialog.reset();
        assertFalse(fragment.showNetProgress("查询中"));
        assertNull("no dialog without network", ShadowDialog.getLatestDialog());
        // Instead of a dialog, the no-network text is shown as a toast.
        assertEquals(activity.getString(R.string.error_net_unconnect), ShadowToast.getTextOfLatestToast());
    }
}
