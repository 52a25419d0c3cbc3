package com.jd.jr.u235lib.pages.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.server.ServerTestSupport;
import standin.server.ServerTestSupport.Outcome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the screens' tests: paid packets and grabs made on the stand-in server through U235Model,
 * and screenshots under target/screenshots.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** sender sends and pays a packet; returns its merOrderId. */
    public static String sendPacket(String sender, String amount, int count) {
        Outcome<CreateRedbagResult> created = ServerTestSupport.call(sender, (model, h) -> {
            CreateRedbagParam param = new CreateRedbagParam();
            param.amount = amount;
            param.count = count;
            param.type = 1;
            param.content = "恭喜发财";
            model.createRedbag(param, h);
        });
        // Asserting with the server's message makes a refused create fail here, and not later on a
        // null created.data.
        assertTrue(created.message, created.success);
        // Creating alone does not pay the packet; this check call with the same merOrderId
        // completes the "sends and pays" contract before anyone can grab.
        Outcome<CheckRedbagResult> paid = ServerTestSupport.call(sender, (model, h) -> {
            CheckRedbagParam param = new CheckRedbagParam();
            param.merOrderId = created.data.merOrderId;
            model.checkRedbag(param, h);
        });
        assertTrue(paid.message, paid.success);
        return created.data.merOrderId;
    }

    /** who grabs a share of the packet; returns the amount ("0.37"). */
    public static String grab(String who, String merOrderId) {
        Outcome<GrabRedbagResult> grab = ServerTestSupport.call(who, (model, h) -> {
            GrabRedbagParam param = new GrabRedbagParam();
            param.merOrderId = merOrderId;
            model.grabRedbag(param, h);
        });
        // A failed grab stops the test here with the server's message, before grab.data is read.
        assertTrue(grab.message, grab.success);
        return grab.data.amount;
    }

    /**
     * Draws the activity's window into target/screenshots/name.png (needs @GraphicsMode(NATIVE)),
     * once animations (the pager's scroll) have ended and the layout has settled.
     */
    public static void screenshot(Activity activity, String name) throws IOException {
        // Runs one second of main-looper time so posted animation frames and layout passes finish
        // before the window is drawn; drawing right away could capture a pager mid-scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        png(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window (an activity's, a popup's, a dialog's) into target/screenshots/name.png. */
    public static File png(View root, String name) throws IOException {
        // Bitmap.createBitmap throws on a zero width or height, so a view not laid out yet gives a
        // blank 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // The path is relative to the working directory; mkdirs creates target/screenshots on
        // first use and does no harm when it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
