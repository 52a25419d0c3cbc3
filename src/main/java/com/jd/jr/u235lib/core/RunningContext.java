/*
 * Holds process-wide static state: the application context set by init, session values written to
 * and restored from a saved-state Bundle, device facts read on demand, and service URLs built once
 * from SERVER at class load. When the context is missing or a lookup fails, the helpers return ""
 * instead of null, so callers can concatenate the results directly. The activity counter changes
 * only through onActivityStart and onActivityStop.
 */
package com.jd.jr.u235lib.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 运行环境：应用上下文、会话值、设备信息与服务地址。
 * 服务地址是设置：系统属性 u235.server（默认本机 http://localhost:8235），各地址由它得出，也可直接改写。
 */
public class RunningContext {

    /** 服务器根地址的设置，指向本机 */
    public static final String SERVER = System.getProperty("u235.server", "http://localhost:8235");

    /**
     * Null until init runs. In that state getDeviceId and getPackgeName return "", checkNetWork
     * returns false, and getClientVersion's lookup throws and the exception is caught into "".
     */
    public static Context sAppContext;
    public static String SESSION_KEY;
    public static String SESSIONID;
    public static String sChannel;
    public static String LOCAL_IP;
    public static String DATAKEY;
    public static int sScreenHeight;
    public static int sScreenWidth;
    public static int sScreenDpi;

    /** 红包接口根地址，以 "/" 结尾 */
    public static String URL_U235_BASE = SERVER + "/u235/";
    public static String URL_UNIFIED_UPDATE = SERVER + "/u235/unified_update";
    public static String URL_WEBSOCKET = SERVER.replaceFirst("^http", "ws") + "/ws";
    /** 测试页日志上传地址 */
    public static String URL_UPLOAD = SERVER + "/innovation/file_upload";
    /** 声波 licence 服务地址 */
    public static String URL_SONIC_LICENCE = SERVER + "/sonic/licence";
    /** 旧版 redPack 接口根地址 */
    public static String URL_MGATE = SERVER + "/mgate/";

    /**
     * Never drops below zero: an onActivityStop without a matching start leaves it at 0.
     */
    private static int sActivityCount;

    public static void init(Application application) {
        sAppContext = application;
        // The IP is read only once. A failed lookup stores "", which is non-null, so later init
        // calls do not retry it.
        if (LOCAL_IP == null) {
            LOCAL_IP = readLocalIp();
        }
    }

    public static String getChannelInfo() {
        return sChannel == null ? "" : sChannel;
    }

    public static String getsDeviceType() {
        return Build.MODEL;
    }

    public static String getsMacAdress() {
        try {
            // Returns the first interface that has a hardware address, written as lowercase hex
            // pairs joined by colons; for example, bytes 0x0A and 0x1B give "0a:1b". Interfaces
            // without an address are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    public static String getDeviceId() {
        if (sAppContext == null) {
            return "";
        }
        // ANDROID_ID can be null, and null becomes "".
        String id = Settings.Secure.getString(sAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackgeName() {
        return sAppContext == null ? "" : sAppContext.getPackageName();
    }

    public static String getClientVersion() {
        try {
            PackageInfo info = sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPin() {
        return SESSION_KEY;
    }

    public static String getUAChannel() {
        return getChannelInfo();
    }

    public static boolean checkNetWork() {
        if (sAppContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and the absence of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void onActivityStart() {
        sActivityCount++;
    }

    public static void onActivityStop() {
        if (sActivityCount > 0) {
            sActivityCount--;
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putString("u235_session_key", SESSION_KEY);
        outState.putString("u235_session_id", SESSIONID);
        outState.putString("u235_channel", sChannel);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Restores only when no session key is present, so saved values never overwrite a live
        // session. All three values are restored together.
        if (TextUtils.isEmpty(SESSION_KEY)) {
            SESSION_KEY = savedInstanceState.getString("u235_session_key");
            SESSIONID = savedInstanceState.getString("u235_session_id");
            sChannel = savedInstanceState.getString("u235_channel");
        }
    }

    private static String readLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Takes the first non-loopback address that is 4 bytes long, that is IPv4,
                    // across all interfaces; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // offline
        }
        return "";
    }
}
