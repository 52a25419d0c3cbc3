/*
 * Entry points that store session data in RunningContext static fields and then launch the
 * red-packet home screen or a test screen. Each path URL-decodes the incoming value repeatedly
 * with decode and then turns spaces back into '+', because URLDecoder turns '+' into spaces. The
 * channel-based overload checks its input, requires a session ID for channel "2", and logs a
 * launch event tagged by channel before starting the activity. mClickTimer clears mSleeped one
 * second after it is started.
 */
package com.jd.jr.u235lib;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.jd.jr.u235lib.browser.U235AccessParam;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.protocol.U235Param;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedInitTransActivity;
import com.jd.jr.u235lib.pages.ui.test.TestActivity;
import com.jd.jr.u235lib.widget.CPToast;
import com.jdpay.common.bury.autobury.JDPayBury;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class U235 {
    public static final int JDPAY_REQUESTCODE = 100;
    public static final String PARAM_SESSION_KEY = "session_key";
    public static final String PARAM_CHANNEL = "channel";
    /**
     * Cleared by mClickTimer's onFinish once its one-second countdown ends.
     */
    static boolean mSleeped = false;
                                        /**
                                         * One-shot 1000 ms countdown with a single 1000 ms tick,
                                         * where only onFinish does anything.
                                         */
                                        private static CountDownTimer mClickTimer = new CountDownTimer(
                                                1000L, 1000L) {
                                            public final void onTick(long millisUntilFinished) {
                                            }

                                            public final void onFinish() {
                                                mSleeped = false;
                                            }
    };


    public static void startU235(Activity activity, U235AccessParam accessParam) {
        // Returns silently when the activity, the parameters, the session key or the channel is
        // missing, so the caller gets no error.
        if (activity == null || accessParam == null || TextUtils.isEmpty(accessParam.sessionKey)
                || TextUtils.isEmpty(accessParam.channel)) {
            return;
        }

        // Channel "2" must carry a session ID; other channels keep whatever SESSIONID was set
        // before.
        if (accessParam.channel.equals("2")) {
            if (TextUtils.isEmpty(accessParam.sessionId)) {
                return;
            } else {
                RunningContext.SESSIONID = accessParam.sessionId;
            }
        }

        RunningContext.sAppContext = activity.getApplicationContext();
        // For example "a%252Bb" decodes to "a%2Bb", then "a+b", then "a b", which is stable, and
        // replaceAll restores "a+b".
        RunningContext.SESSION_KEY = decode(accessParam.sessionKey).replaceAll(" ", "+");
        RunningContext.sChannel = accessParam.channel;
        // Channels other than "0", "1" and "2" log no event but still launch.
        if (accessParam.channel.equals("0")) {
            JDPayBury.onEvent(U235Bury.total_icon_num, "JDPAY_JD_APP");
        } else if (accessParam.channel.equals("1")) {
            JDPayBury.onEvent(U235Bury.total_icon_num, "JDPAY_JR_APP");
        } else if (accessParam.channel.equals("2")) {
            JDPayBury.onEvent(U235Bury.total_icon_num, "JDPAY_JQB_APP");

        }

        Intent intent = new Intent();
        intent.setClass(activity, RedInitTransActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Skips the channel checks and leaves sChannel unchanged; a null sessionId is stored as is.
     */
    public static void startU235(Activity activity, String sessionKey, String sessionId) {
        if (sessionKey == null || activity == null) return;
        String key = decode(sessionKey).replaceAll(" ", "+");
        RunningContext.sAppContext = activity.getApplicationContext();
        RunningContext.SESSION_KEY = key;
        RunningContext.SESSIONID = sessionId;
        Intent intent = new Intent();
        intent.setClass(activity, RedInitTransActivity.class);
        activity.startActivity(intent);
    }

    public static void testU235(Activity activity, String uniqueName){
        // A null name shows a toast and launches nothing; a null activity does nothing at all.
        if (uniqueName == null){
            CPToast.makeText("pin 不能为空").show();
        }else if (activity != null){
            String pin = decode(uniqueName).replaceAll(" ","+");

            U235Param param = new U235Param();
            param.pin = pin;
            RunningContext.sAppContext = activity.getApplicationContext();
            // In this test path the decoded name is stored as the session key.
            RunningContext.SESSION_KEY = pin;
            Intent intent = new Intent();
            intent.setClass(activity, TestActivity.class);
            activity.startActivity(intent);
        }
    }

    // Decodes repeatedly until the value no longer changes.
    public static String decode(String value) {
        // Because pre_result starts empty, any non-empty value is decoded at least once before
        // being compared.
        String result = "";
        String pre_result = "";
        try {
            result = value;
            while (pre_result.equals(result) == false) {
                pre_result = result;
                // A malformed percent sequence makes URLDecoder throw IllegalArgumentException,
                // which this catch does not handle, so it reaches the caller.
                result = URLDecoder.decode(result, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            // On this path the caller gets the message text instead of a decoded key.
            result = "Issue while decoding" + e.getMessage();
        }

        return result;
    }

}
