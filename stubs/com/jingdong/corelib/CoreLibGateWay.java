// Stand-in for the host app's CoreLib initialisation, which no registry serves: it needs no setup here.
package com.jingdong.corelib;

public class CoreLibGateWay {

    public static void init(boolean debug) {
        // CoreLib needs no setup here
    }
}
