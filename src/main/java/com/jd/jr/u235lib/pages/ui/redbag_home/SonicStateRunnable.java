package com.jd.jr.u235lib.pages.ui.redbag_home;

/**
 * Runs on the UI thread when the sonic state changes. It does nothing.
 */
class RedbagActivity$2$1
implements Runnable {
    final RedbagActivity$2 this$1;

    RedbagActivity$2$1(RedbagActivity$2 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
    }
}
