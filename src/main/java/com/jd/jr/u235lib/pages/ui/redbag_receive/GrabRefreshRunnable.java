package com.jd.jr.u235lib.pages.ui.redbag_receive;

/*package*/ class RedbagReceiveFragment$10$1 implements Runnable
{
    final RedbagReceiveFragment$10 this$1;
    
    RedbagReceiveFragment$10$1(final RedbagReceiveFragment$10 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Refresh the barrage list after a grab; toggling visibility from GONE (8) to VISIBLE (0)
        // forces the list to lay out again.
        this.this$1.this$0.barrageAdapter.notifyDataSetChanged();
        if (this.this$1.this$0.mRedbagData.isOpenBarrage) {
            this.this$1.this$0.barrageListview.setVisibility(8);
            this.this$1.this$0.barrageListview.setVisibility(0);
        }
    }
}
