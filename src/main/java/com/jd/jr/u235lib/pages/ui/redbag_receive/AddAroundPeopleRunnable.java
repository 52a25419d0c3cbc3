package com.jd.jr.u235lib.pages.ui.redbag_receive;

import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;

/*package*/ class AddAroundPeopleRunnable implements Runnable
{
    /**
     * Keeps the whole poll result, although only bodys is read. The handler gives access to the
     * fragment.
     */
    final GetBroadcasterInfoResult result;
    final AroundPeopleHandler handler;
    
    AddAroundPeopleRunnable(final AroundPeopleHandler handler, final GetBroadcasterInfoResult result) {
        this.handler = handler;
        this.result = result;
    }
    
    @Override
    public void run() {
        // Posted to the UI thread because addAroundPeople changes views; result is captured
        // when the callback is built.
        this.handler.fragment.addAroundPeople(this.result.bodys);
    }
}
