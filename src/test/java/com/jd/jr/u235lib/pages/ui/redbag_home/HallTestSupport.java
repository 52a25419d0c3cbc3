package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.util.JsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the hall (RedbagActivity) for tests behind the sonic licence: the test's own licence is
 * given right after onCreate, before the licence server's refusal arrives.
 */
public final class HallTestSupport {

    private HallTestSupport() {
    }

    /**
     * The hall with the init answer, created, licensed, started and visible, with the record
     * permission granted. The receive page's sound (raw/jdp_redvoice) plays as a half-second clip.
     */
    public static ActivityController<RedbagActivity> open(RedbagInitResult init) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(app, RedbagActivity.class)
                .putExtra(RedbagActivity.EXTRA_REDBAGINIT, JsonUtil.objectToJson(init));
        ActivityController<RedbagActivity> controller = Robolectric.buildActivity(RedbagActivity.class, intent).create();
        RedbagActivity hall = controller.get();
        hall.chirpSDK.initLicense("test licence", new UpdateTokenCallback(hall), true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.start().resume().visible();
    }
}
