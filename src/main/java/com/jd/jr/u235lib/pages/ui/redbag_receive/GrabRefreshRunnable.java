package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.view.View;

/*package*/ class GrabRefreshRunnable implements Runnable
{
    final GrabResultHandler handler;
    
    GrabRefreshRunnable(final GrabResultHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        // Refresh the barrage list after a grab; toggling visibility from GONE to VISIBLE
        // forces the list to lay out again.
        this.handler.fragment.barrageAdapter.notifyDataSetChanged();
        // When barrage is closed, only the adapter is notified. Unlike BarrageRefreshRunnable,
        // auto-scroll is not restarted here.
        if (this.handler.fragment.mRedbagData.isOpenBarrage) {
            this.handler.fragment.barrageListview.setVisibility(View.GONE);
            this.handler.fragment.barrageListview.setVisibility(View.VISIBLE);
        }
    }
}
