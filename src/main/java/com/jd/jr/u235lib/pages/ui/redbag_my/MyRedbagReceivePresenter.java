/*
 * Connects the received red packet view to U235Model. The constructor calls setPresenter on the
 * view, so creating the presenter is enough to wire the two together. getRecList passes the
 * request and its handler straight to the model, and results go to that handler rather than back
 * through the presenter.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Context;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.MyRedbagReceiveParam;
import com.wangyin.maframe.TypedResultHandler;

public class MyRedbagReceivePresenter implements MyRedbagReceiveContract.Presenter {
    private Context mContext;
    private MyRedbagReceiveContract.View mView;
    private U235Model u235Model;

    public MyRedbagReceivePresenter(Context context, MyRedbagReceiveContract.View view, U235Model model) {
        mContext = context;
        u235Model = model;
        mView = view;
        // Called after all fields are set, so the view can call getRecList as soon as it receives
        // the presenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getRecList(MyRedbagReceiveParam param, TypedResultHandler<MyRedbagReceiveResult, String, ControlInfo> handler) {
        u235Model.getRecRedbagList(param, handler);
    }
}
