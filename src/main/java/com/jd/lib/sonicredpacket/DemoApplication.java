/*
 * Application entry point that installs secondary dex files when the base context attaches, then
 * runs base-application setup and core-library setup in onCreate.
 */
package com.jd.lib.sonicredpacket;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jingdong.common.auraSetting.AuraGlobalSetting;
import com.jingdong.corelib.CoreLibGateWay;

public class DemoApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AuraGlobalSetting.initJdMallBaseApplication(this);
        // 执行CoreLib类的初始化
        CoreLibGateWay.init(true);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the setup calls there can load classes from secondary dex
        // files.
        MultiDex.install(base);
    }

}
