/*
 * Describes the OS as a fixed platform name plus the device's SDK level.
 */
package com.jd.jr.pay.sonic.impl;

import android.os.Build;

class OSInfo {

    public String name = "ANDROID";
    public String version = Build.VERSION.SDK_INT + "";

}
