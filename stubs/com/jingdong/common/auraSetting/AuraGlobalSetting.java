// Stand-in for the host app's base-application setup, which no registry serves: it needs no setup here.
package com.jingdong.common.auraSetting;

import android.app.Application;

public class AuraGlobalSetting {

    public static void initJdMallBaseApplication(Application application) {
        // the base application needs no setup here
    }
}
