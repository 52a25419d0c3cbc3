package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.pay.sonic.JDPaySonicState;
import com.jd.jr.pay.sonic.impl.JDPaySonicMessageImpl;
import com.jd.jr.pay.sonic.impl.JDPaySonicSDK;
import com.jd.jr.u235lib.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.RedPacketServer;
import standin.server.ServerTestSupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the red packet hall for tests (and the launcher) through the program's own path:
 * RedInitTransActivity asks the stand-in server's red_bag_init, then RedbagActivity opens with it.
 * <pre>
 * HallTestSupport.prepare();                       // @Before
 * ActivityController&lt;RedbagActivity&gt; hall = HallTestSupport.open(HallTestSupport.hallIntent(sid), true);
 * ...
 * HallTestSupport.close(hall);                     // @After: stops its timers, socket and sound
 * </pre>
 */
public final class HallTestSupport {

    /** The licence a test gives the sound engine stand-in (the licence server always refuses). */
    public static final String LICENCE = "test licence";

    private HallTestSupport() {
    }

    /**
     * Starts the stand-in server, lets Robolectric's MediaPlayer play the receive page's sound,
     * grants recording and sets a music volume; call before opening the hall.
     */
    public static RedPacketServer prepare() throws IOException {
        RedPacketServer server = ServerTestSupport.startServer();
        // Gives every data source an empty MediaInfo, so Robolectric's MediaPlayer accepts any
        // sound the receive page plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The hall needs recording; the test for a denied permission revokes this grant itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A nonzero music volume, half the maximum; tests that check the volume handling set their
        // own value after this.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        return server;
    }

    public static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Marks the guide as seen, as after a first visit. */
    public static void guideSeen() {
        // Stored as the string "true", which is the value the guide test reads back.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "showGuide", "true");
    }

    /** The intent RedInitTransActivity opens for the user, with the server's red_bag_init answer. */
    public static Intent hallIntent(String sid) {
        ServerTestSupport.actAs(sid);
        final Activity trans = Robolectric.buildActivity(RedInitTransActivity.class).setup().get();
        // The init request answers asynchronously, so the looper is idled until a started screen
        // appears.
        return ServerTestSupport.idleUntil("RedInitTransActivity to open the hall", () -> nextScreen(trans));
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        // Each call removes one queued intent; ones without a component are dropped for good, and
        // null means the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Opens the hall. With licence, the test gives the SDK its licence right after onCreate (the
     * refusals of the licence server arrive later and find nobody waiting), so the SDK starts.
     */
    public static ActivityController<RedbagActivity> open(Intent hall, boolean licence) {
        // Only onCreate runs here, so the licence below reaches the SDK before start and resume.
        ActivityController<RedbagActivity> controller = Robolectric.buildActivity(RedbagActivity.class, hall).create();
        RedbagActivity activity = controller.get();
        if (licence) {
            activity.chirpSDK.initLicense(LICENCE, new UpdateTokenCallback(activity), true);
        }
        // postCreate gets null, as for a first launch with no saved state.
        controller.start().postCreate(null).resume().visible();
        idle();
        // Fragments added during start and resume are attached here, then the looper is idled
        // again so their own posts run.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return controller;
    }

    /**
     * Closes the hall or other screen (its timers, socket and sound stop) unless it is gone
     * already, stops the phones, then waits for the licence server's answers still on their way,
     * so that none reaches the next test.
     */
    public static void close(ActivityController<? extends Activity> controller) {
        // The controller is null when a test never opened the hall, and already destroyed when a
        // test ends its lifecycle itself; both are skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        for (JDPaySonicSDK phone : PHONES) {
            phone.stop();
        }
        // PHONES is static, so it is emptied here or the next test would stop this test's SDKs
        // again.
        PHONES.clear();
        // Waiting last lets late licence answers land while this test's objects still exist.
        ServerTestSupport.awaitLicenceAnswers();
    }

    private static final List<JDPaySonicSDK> PHONES = new ArrayList<>();

    /** A sound SDK's listener: keeps what it hears, with the main looper's time, and its errors' codes. */
    public static class Recorder implements JDPaySonicDelegate {
        public final List<String> heard = new ArrayList<>();
        public final List<Long> heardAt = new ArrayList<>();
        public final List<Integer> errors = new ArrayList<>();

        @Override
        public void sonicDidReceiveMessage(JDPaySonicMessage message) {
            heard.add(message.getMessage());
            // Under Robolectric uptimeMillis follows the main looper's clock, so the recorded
            // times are in looper time.
            heardAt.add(SystemClock.uptimeMillis());
        }

        @Override
        public void sonicDidFailWithError(JDPaySonicError error) {
            errors.add(error.getCode());
        }

        @Override
        public void osSystemDidChangeAudioVolume(float volume) {
        }

        @Override
        public void sonicDidChangeState(JDPaySonicState state) {
        }
    }

    /**
     * A second phone in the room: a sound SDK with the test's licence, started, recording what it
     * hears. {@link #close} stops it.
     */
    public static final class Phone extends Recorder {
        private final JDPaySonicSDK sdk = new JDPaySonicSDK(RuntimeEnvironment.getApplication(), null);

        public Phone() {
            sdk.setListener(this);
            sdk.autoAdjustVolume(true);
            // No callback: the phone does not follow token updates.
            sdk.initLicense(LICENCE, null, true);
            sdk.start();
            PHONES.add(sdk);
            // Idling lets the work posted by start run before the caller goes on.
            idle();
        }

        /** Plays the message to the room; the others hear it on the main looper. */
        public void play(String message) {
            sdk.sendMessage(new JDPaySonicMessageImpl(message));
            // Others hear the message on the main looper, so when play returns their listeners
            // have already run.
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper (delayed posts run). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The windows on screen (activities, popups, dialogs), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // Reads the hidden mViews list of WindowManagerGlobal, which holds the root of every
            // attached window, popups and dialogs included; a reflection failure becomes an
            // AssertionError.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                // Windows still attached but hidden or being dismissed are left out.
                if (view.isShown()) {
                    list.add(view);
                }
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest window showing the text, or null. */
    public static View windowWith(String text) {
        List<View> windows = windows();
        // mViews keeps windows in the order they were added, so scanning from the end finds the
        // topmost match.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (texts(windows.get(i)).contains(text)) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the newest window that shows it. */
    public static void click(String text) {
        View window = windowWith(text);
        View view = window == null ? null : find(window, text);
        if (view == null) {
            // fail throws, so view is non-null past this point.
            fail("no window shows " + text + "; windows show " + allTexts());
        }
        // A label inside a clickable layout is often not clickable itself; the first clickable
        // ancestor gets the click, or the window root when none is.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, not a substring; hidden views are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of all windows, for failure messages. */
    public static List<List<String>> allTexts() {
        List<List<String>> all = new ArrayList<>();
        for (View window : windows()) {
            all.add(texts(window));
        }
        return all;
    }

    /** The texts a window shows, in layout order (an empty field shows its hint). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText contributes its hint, as the user would see it.
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = textView.getHint();
            }
            // Blank or whitespace-only texts are left out.
            if (text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
