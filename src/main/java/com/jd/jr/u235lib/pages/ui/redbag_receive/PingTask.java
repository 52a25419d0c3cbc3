/*
 * Timer task that sends the JSON message {"infoType":"ping"} through the fragment's websocket
 * manager each time it runs; while wsManager is null, the tick is skipped.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/*package*/ class PingTask extends TimerTask
{
    final RedbagReceiveFragment fragment;
    
    PingTask(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        if (this.fragment.wsManager != null) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("infoType", "ping");
            this.fragment.wsManager.sendMessage(new JSONObject(hashMap).toString());
        }
    }
}
