package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.TimerTask;

/*package*/ class RedbagReceiveFragment$1 extends TimerTask
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$1(final RedbagReceiveFragment this$0) {
        super();
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        // Runs on the Timer's background thread, so getAroundPeople is called off the UI thread on
        // each tick.
        this.this$0.getAroundPeople();
    }
}
