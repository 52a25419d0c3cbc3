/*
 * Posted to the UI thread on each sonic state change; its run does nothing.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

class SonicStateRunnable
implements Runnable {
    final HallSonicDelegate delegate;

    SonicStateRunnable(HallSonicDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
    }
}
