/*
 * Connects the detail page to U235Model. On construction it registers itself with the view, and
 * getRedbagDetail forwards each request and its handler unchanged to the model.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Context;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.RedbagDetailParam;
import com.wangyin.maframe.TypedResultHandler;

public class RedbagDetailPresenter implements RedagDetailContract.Presenter{
    private U235Model u235Model;
    private RedagDetailContract.View mView;
    private Context mContext;


    public RedbagDetailPresenter(Context mContext, RedagDetailContract.View mView, U235Model u235Model) {
        this.mContext = mContext;
        this.u235Model = u235Model;
        this.mView = mView;
        // Registration happens here, so the view gets its presenter as soon as this object is
        // built, without the caller keeping a reference.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
    }


    @Override
    public void getRedbagDetail(RedbagDetailParam param, TypedResultHandler<RedbagDetailResult,String,ControlInfo> resultHandler) {
        // No result handling happens here; the model reports straight to the page's handler.
        u235Model.redbagDetail(param,resultHandler);
    }
}
