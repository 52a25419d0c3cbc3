package com.jd.jr.u235lib.pages.ui.redbag_receive;

/*package*/ class RedbagReceiveFragment$4$1 implements Runnable
{
    final RedbagReceiveFragment$4 this$1;
    
    RedbagReceiveFragment$4$1(final RedbagReceiveFragment$4 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Refresh after a barrage message arrives; the visibility toggle forces a relayout before
        // auto-scroll restarts.
        this.this$1.this$0.barrageAdapter.notifyDataSetChanged();
        if (this.this$1.this$0.mRedbagData.isOpenBarrage) {
            this.this$1.this$0.barrageListview.setVisibility(8);
            this.this$1.this$0.barrageListview.setVisibility(0);
            if (this.this$1.this$0.barrageListview != null) {
                this.this$1.this$0.barrageListview.startAutoScroll();
            }
        }
    }
}
