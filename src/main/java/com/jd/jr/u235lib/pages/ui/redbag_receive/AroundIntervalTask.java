package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.TimerTask;

/*package*/ class RedbagReceiveFragment$13 extends TimerTask
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$13(final RedbagReceiveFragment this$0) {
        super();
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        final RedbagReceiveFragment this$0 = this.this$0;
        // The counter goes up by one per tick.
        ++this$0.aroundChirpInterval;
        if (this.this$0.aroundChirpInterval > 300000) {
            // Past the limit, the counter starts again, received codes are cleared and the timer
            // is cancelled, so this task never runs again.
            this.this$0.aroundChirpInterval = 0;
            this.this$0.mRedbagData.recCodes.clear();
            this.this$0.aroundTimer.cancel();
        }
    }
}
