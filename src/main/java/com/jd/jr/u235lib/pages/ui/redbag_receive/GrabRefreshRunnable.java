package com.jd.jr.u235lib.pages.ui.redbag_receive;

/*package*/ class GrabRefreshRunnable implements Runnable
{
    final GrabResultHandler handler;
    
    GrabRefreshRunnable(final GrabResultHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        // Refresh the barrage list after a grab; toggling visibility from GONE (8) to VISIBLE (0)
        // forces the list to lay out again.
        this.handler.fragment.barrageAdapter.notifyDataSetChanged();
        if (this.handler.fragment.mRedbagData.isOpenBarrage) {
            this.handler.fragment.barrageListview.setVisibility(8);
            this.handler.fragment.barrageListview.setVisibility(0);
        }
    }
}
