package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.TimerTask;

/*package*/ class AroundIntervalTask extends TimerTask
{
    final RedbagReceiveFragment fragment;
    
    AroundIntervalTask(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // The counter goes up by one per tick.
        ++this.fragment.aroundChirpInterval;
        // The comparison is strict, so the reset happens on the tick that takes the counter to
        // 300001.
        if (this.fragment.aroundChirpInterval > 300000) {
            // Past the limit, the counter starts again, received codes are cleared and the timer
            // is cancelled, so this task never runs again.
            this.fragment.aroundChirpInterval = 0;
            this.fragment.mRedbagData.recCodes.clear();
            // Cancelling the Timer also drops every other task scheduled on aroundTimer.
            this.fragment.aroundTimer.cancel();
        }
    }
}
