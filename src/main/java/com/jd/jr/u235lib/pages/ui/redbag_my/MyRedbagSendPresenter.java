/*
 * Presenter for the sent-packets list that passes list requests from the view straight to the
 * model, along with the caller's result handler. It registers itself with the view in its
 * constructor.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Context;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.MyRedbagSendParam;
import com.wangyin.maframe.TypedResultHandler;

public class MyRedbagSendPresenter implements MyRedbagSendContract.Presenter {
    private Context mContext;
    private U235Model u235Model;
    private MyRedbagSendContract.View mView;

    public MyRedbagSendPresenter(Context context, MyRedbagSendContract.View view, U235Model u235Model) {
        mContext  = context;
        this.u235Model = u235Model;
        mView = view;
        // Registering here is what gives the view its presenter; the view has none until this
        // constructor runs.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 获取我发的红包列表
     * @param getMyRedbagSend
     * @param netCallback
     */
    @Override
    public void getRedbagSendList(MyRedbagSendParam getMyRedbagSend, TypedResultHandler<MyRedbagSendResult,
            String, ControlInfo> netCallback) {
        // No result handling happens here; the fragment's handler receives the model's callbacks
        // directly.
        u235Model.getSendRedbagList(getMyRedbagSend,netCallback);
    }
}
