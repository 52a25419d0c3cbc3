/*
 * Timer task that asks the fragment for nearby people each time it runs, so the polling rate is
 * the period it is scheduled with.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import java.util.TimerTask;

/*package*/ class AroundPollTask extends TimerTask
{
    final RedbagReceiveFragment fragment;
    
    AroundPollTask(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.getAroundPeople();
    }
}
