/*
 * Refreshes the barrage list on the UI thread after a pushed barrage is added to the shared list.
 * When barrages are switched on, it also re-shows the list and restarts its auto scroll.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.view.View;

/*package*/ class BarrageRefreshRunnable implements Runnable
{
    final PushMessageListener listener;
    
    BarrageRefreshRunnable(final PushMessageListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.fragment.barrageAdapter.notifyDataSetChanged();
        if (this.listener.fragment.mRedbagData.isOpenBarrage) {
            this.listener.fragment.barrageListview.setVisibility(View.GONE);
            this.listener.fragment.barrageListview.setVisibility(View.VISIBLE);
            if (this.listener.fragment.barrageListview != null) {
                this.listener.fragment.barrageListview.startAutoScroll();
            }
        }
    }
}
