// Stand-in for the event tracking (bury) service of the host app, which no registry serves.
// It only logs each event.
package com.jdpay.common.bury.autobury;

import android.util.Log;

public class JDPayBury {

    public static void onEvent(String event) {
        Log.i("JDPayBury", event);
    }

    public static void onEvent(String event, String value) {
        Log.i("JDPayBury", event + " " + value);
    }
}
