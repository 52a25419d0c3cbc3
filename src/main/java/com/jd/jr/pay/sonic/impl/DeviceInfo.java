/*
 * Describes the device: type defaults to Build.PRODUCT, model to "phone", the rest empty.
 */
package com.jd.jr.pay.sonic.impl;

import android.os.Build;

class DeviceInfo {
    public String type = Build.PRODUCT;
    public String model = "phone";
    public String resolution = "";
    public String dpi = "";
}
