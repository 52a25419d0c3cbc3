/*
 * Presenter for the home screen that forwards both contract calls unchanged to U235Model. It
 * passes along the request param and the caller's result handler, so results go straight to the
 * caller and never through the presenter.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.content.Context;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetAramResult;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.AramPoliceParam;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.wangyin.maframe.TypedResultHandler;

public class RedbagHomePresenter implements RedbagHomeContract.Presenter {

    private Context mContext;
    private RedbagHomeContract.View mView;
    private U235Model u235Model;

    public RedbagHomePresenter(Context context, RedbagHomeContract.View view, U235Model model) {
        this.mContext = context;
        this.mView = view;
        this.u235Model = model;
        // The view is handed this presenter inside the constructor, so the view must already exist
        // and accept setPresenter before the presenter is built.
        this.mView.setPresenter(this);
    }

    @Override
    public void redInitInfo(RedbagInitParam initParam, TypedResultHandler<RedbagInitResult, String, ControlInfo> resultHandler) {
        u235Model.getRedbagInitInfo(initParam, resultHandler);
    }

    @Override
    public void aramPolice(AramPoliceParam aramPoliceParam, TypedResultHandler<GetAramResult, String, ControlInfo> resultHandler) {
        u235Model.aramPolice(aramPoliceParam, resultHandler);
    }

    @Override
    public void start() {
    }
}
