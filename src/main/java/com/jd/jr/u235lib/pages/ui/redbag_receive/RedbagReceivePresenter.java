/*
 * Presenter for the receive screen that passes each request straight to U235Model together with
 * the caller's handler. It keeps no state beyond the context, view and model it is given. The
 * constructor registers it with the view, and start does nothing. Results reach the screen only
 * through the handlers passed in, such as GrabResultHandler, AroundPeopleHandler and
 * SendBarrageHandler.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.content.Context;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;
import com.jd.jr.u235lib.pages.protocol.SendBarrageParam;
import com.wangyin.maframe.TypedResultHandler;

public class RedbagReceivePresenter implements RedbagReceiveContract.Presenter
{
    private Context mContext;
    private RedbagReceiveContract.View mView;
    private U235Model u235Model;
    
    public RedbagReceivePresenter(final Context mContext, final RedbagReceiveContract.View mView, final U235Model u235Model) {
        this.mContext = mContext;
        this.u235Model = u235Model;
        this.mView = mView;
        // Called last, after the fields are set, so the view receives a presenter whose model is
        // already in place.
        this.mView.setPresenter(this);
    }
    
    @Override
    public void start() {
    }
    
    @Override
    public void grabRedbag(final GrabRedbagParam grabRedbagParam, final TypedResultHandler<GrabRedbagResult, String, ControlInfo> typedResultHandler) {
        this.u235Model.grabRedbag(grabRedbagParam, typedResultHandler);
    }
    
    @Override
    public void getAroundPeople(final GetBroadcasterInfoParam getBroadcasterInfoParam, final TypedResultHandler<GetBroadcasterInfoResult, String, ControlInfo> typedResultHandler) {
        // The nearby-people request maps to the model's getBroadcastInfo.
        this.u235Model.getBroadcastInfo(getBroadcasterInfoParam, typedResultHandler);
    }
    
    @Override
    public void sendBarrage(final SendBarrageParam sendBarrageParam, final TypedResultHandler<SendBarrageResult, String, ControlInfo> typedResultHandler) {
        this.u235Model.sendBarrage(sendBarrageParam, typedResultHandler);
    }
}
