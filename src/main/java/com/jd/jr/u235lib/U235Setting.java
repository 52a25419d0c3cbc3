package com.jd.jr.u235lib;

import android.app.Activity;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.lib.sonicredpacket.R;

public class U235Setting {
    /**
     * SDK 初始化
     * @param activity must not be null
     */
    public static void init(Activity activity){
        // Both overloads only initialize RunningContext with the Application.
        RunningContext.init(activity.getApplication());
    }

    /**
     * SDK 初始化，appId 未使用
     * @param activity  must not be null
     */
    public static void init(Activity activity, String appId){
        RunningContext.init(activity.getApplication());
    }

    /**
     *  获取U235SDK版本号
     */
    public static String getSDKVersion(){
        // Needs RunningContext.sAppContext to be set first, which happens in the U235 start
        // methods.
        return RunningContext.sAppContext.getResources().getString(R.string.u235_version_internal);
    }

    public static String getChannelName(){
        return "";
    }

}
