package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/*package*/ class RedbagReceiveFragment$5 extends TimerTask
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$5(final RedbagReceiveFragment this$0) {
        super();
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        // Sends {"infoType":"ping"} on each tick while a socket manager exists; ticks with no
        // manager do nothing.
        if (this.this$0.wsManager != null) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("infoType", "ping");
            final String string = new JSONObject(hashMap).toString();
            this.this$0.wsManager.sendMessage(string);
        }
    }
}
