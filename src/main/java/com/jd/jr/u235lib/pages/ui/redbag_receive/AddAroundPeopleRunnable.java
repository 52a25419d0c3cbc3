package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;

/*package*/ class RedbagReceiveFragment$11$1 implements Runnable
{
    final GetBroadcasterInfoResult val$result;
    final RedbagReceiveFragment$11 this$1;
    
    RedbagReceiveFragment$11$1(final RedbagReceiveFragment$11 this$1, final GetBroadcasterInfoResult val$result) {
        this.this$1 = this$1;
        this.val$result = val$result;
    }
    
    @Override
    public void run() {
        // Posted to the UI thread because addAroundPeople changes views; val$result is captured
        // when the callback is built.
        this.this$1.this$0.addAroundPeople(this.val$result.bodys);
    }
}
