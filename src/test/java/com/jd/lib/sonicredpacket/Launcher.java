package com.jd.lib.sonicredpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.u235lib.pages.ui.ScreenTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.HallTestSupport;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerTestSupport;

/**
 * Starts the app as the host would (README "Start"), on Robolectric, against the stand-in server:
 * {@code mvn -B test -Dtest=Launcher -Dchannel=0 -Dsession_key=alice}. Opens U235Activity with the
 * extras "channel" and "session_key", follows the screens it opens, prints each screen's visible
 * texts and writes a PNG of each of its windows under target/screenshots/ (a screen that closed at once
 * only shows its toast, if any). Not a test: the test command's
 * default includes do not match its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Views already reported across all screens; each toast and window is printed and captured
     * only once.
     */
    private final List<View> shown = new ArrayList<>();
    /**
     * Numbers the PNG names in order, e.g. "01-U235Activity".
     */
    private int screens;

    @Test
    public void start() throws Exception {
        HallTestSupport.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), U235Activity.class);
        // Values come from -Dchannel and -Dsession_key. An absent property adds no extra, so the
        // entry screen's refusal can be seen.
        putIfGiven(intent, "channel");
        putIfGiven(intent, "session_key");
        System.out.println("Start: " + intent + " " + intent.getExtras());

        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        Class<? extends Activity> screen = U235Activity.class;
        while (intent != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            opened.add(controller);
            final Activity activity = controller.get();
            // settled gives an intent once the screen has opened another, closed, or (the hall)
            // settled.
            Intent next = ServerTestSupport.idleUntil(screen.getSimpleName() + " to open a screen, close or settle", () -> settled(activity));
            report(activity);
            // An intent with no component (closed, or hall settled) ends the walk.
            intent = next.getComponent() != null ? next : null;
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
        // Closed newest first, the reverse of the order of opening.
        for (int i = opened.size() - 1; i >= 0; i--) {
            HallTestSupport.close(opened.get(i));
        }
    }

    private static void putIfGiven(Intent intent, String key) {
        String value = System.getProperty(key);
        if (value != null) {
            intent.putExtra(key, value);
        }
    }

    /**
     * What the screen came to: the next screen it opened, an empty intent when it closed or (the
     * hall) once it shows its nearby-people text and the licence answer's dialog; else null.
     */
    private static Intent settled(Activity activity) {
        Intent next = HallTestSupport.nextScreen(activity);
        if (next != null) {
            return next;
        }
        if (activity.isFinishing()) {
            return new Intent();
        }
        if (activity instanceof RedbagActivity) {
            TextView top = activity.findViewById(R.id.tv_fragment_redbag_receive_top);
            boolean polled = top != null && top.getText().length() > 0;
            // The hall counts as settled only when both the top text is filled and the dialog with
            // this message is shown.
            return polled && HallTestSupport.windowWith("系统异常,请联系蓝桥客服。") != null ? new Intent() : null;
        }
        return null;
    }

    private void report(Activity activity) throws Exception {
        System.out.println();
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        // add returns false for a toast view already reported, so a lingering toast is not printed
        // again.
        if (ShadowToast.getLatestToast() != null && shown.add(ShadowToast.getLatestToast().getView())) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity.isFinishing()) {
            // A closed screen's windows are marked as shown without capture, so the next screen
            // does not report them as its own.
            shown.addAll(HallTestSupport.windows());
            return;
        }
        for (View window : HallTestSupport.windows()) {
            if (shown.contains(window)) {
                continue;
            }
            shown.add(window);
            List<String> texts = HallTestSupport.texts(window);
            // screens is incremented first, so the first name is "01-…". The decor view is named
            // after the activity, other windows after their view class.
            String name = String.format("%02d-%s", ++screens, window == activity.getWindow().getDecorView()
                    ? activity.getClass().getSimpleName() : window.getClass().getSimpleName());
            System.out.println("   window " + name + " -> " + ScreenTestSupport.png(window, name));
            for (String text : texts) {
                System.out.println("     | " + text.replace("\n", "\n     | "));
            }
        }
    }
}
