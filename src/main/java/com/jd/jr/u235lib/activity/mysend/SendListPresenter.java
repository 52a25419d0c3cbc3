/*
 * Loads one page of sent red packet records for SendListActivity. It builds a request, encrypts it
 * with a key made for this call, and runs the service call on an IO thread. Results arrive on the
 * main thread, where the reply is decrypted with the same key. The outcome is routed to the view's
 * success or failure callback, with a warning toast on failure. The view reference is nulled by
 * detachView, so every callback checks it before updating the screen.
 */
package com.jd.jr.u235lib.activity.mysend;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.jr.u235lib.network.ErrorConverter;
import com.jd.jr.u235lib.network.ServiceManager;
import com.jd.jr.u235lib.network.bean.SendRedPacketList;
import com.jd.jr.u235lib.network.core.BaseResponseBean;
import com.jd.jr.u235lib.network.core.ResponseWrapperBean;
import com.jd.jr.u235lib.utils.LogUtil;
import com.jd.jr.u235lib.views.ToastView;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.a.b.b;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendListPresenter implements SendListContract.Presenter {

    Activity mActivity;
    SendListContract.View mView;

    public SendListPresenter(Activity activity, SendListContract.View view) {
        mActivity = activity;
        mView = view;
        // Hands itself to the view here, so the activity holds the presenter from this point on.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // After this, callbacks skip view updates; the toast for an undecryptable reply still uses
        // mActivity.
        mView = null;
    }


    @Override
    public void sendListRequest(String channelSource
            , String userId
            , String userSystem
            , int startRow
            , int pageSize) {

        SendRedPacketList.RequestBean requestBean = new SendRedPacketList.RequestBean();
        requestBean.channelSource = channelSource;
        requestBean.userId = userId;
        // Account type is the fixed literal "PIN", and accountId repeats userId.
        requestBean.accountType = "PIN";
        requestBean.accountId = userId;

        // Takes whatever the caller passes; SendListActivity passes its page number here.
        requestBean.startRow = startRow;
        requestBean.pageSize = pageSize;
        requestBean.extInfo = "";
        // Kept final so the observer can capture it: the reply must be decrypted with the same key
        // that encrypted this request.
        final String clientKey = b.a();
        requestBean.encrypt(clientKey);

        if (mView != null) {
            // Sent with an empty message, which showProgress ignores, so the dialog keeps its
            // existing text.
            mView.showUINetProgress("");
        }

        // Subscribed on the IO scheduler and observed on the main thread, so every callback below
        // may touch views.
        ServiceManager.getService().sendRedPacketList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseWrapperBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissUINetProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.sendListRequestFail();

                            LogUtil.e("onError : " + e.getMessage());
                            ToastView.showWarningToast(mActivity, ErrorConverter.getErrorCause(mActivity, e));
                            //网络异常回调
                            mView.dismissUINetProgress();

                        }
                    }

                    @Override
                    public void onNext(ResponseWrapperBean responseWrapperBean) {

                        BaseResponseBean<SendRedPacketList.ResponseBean> baseResponseBean =
                                responseWrapperBean.decrypt(clientKey, SendRedPacketList.ResponseBean.class);
                        // A reply that cannot be decrypted shows a toast and gets the fail
                        // callback; the progress dialog is closed by onCompleted.
                        if (baseResponseBean == null) {
                            if (mView != null) {
                                mView.sendListRequestFail();
                            }
                            ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_send_record_request_fail));
                        } else {

                            if (mView != null) {
                                // Success needs both a successful status and non-null resultData;
                                // a successful status with null data falls to isFail and, if that
                                // is false, to the generic branch.
                                if (baseResponseBean.isSuccessful() && baseResponseBean.resultData != null) {

                                    //成功回调
                                    mView.sendListRequestSuccess(baseResponseBean.resultData);

                                } else if (baseResponseBean.isFail()) {
                                    //失败回调
                                    mView.sendListRequestFail();

                                    // An empty server message falls back to the local failure
                                    // string.
                                    if (TextUtils.isEmpty(baseResponseBean.resultMsg)) {
                                        ToastView.showWarningToast(mActivity
                                                , mActivity.getString(R.string.rp_send_record_request_fail));
                                    } else {
                                        ToastView.showWarningToast(mActivity, baseResponseBean.resultMsg);
                                    }
                                } else {
                                    //其他失败回调
                                    mView.sendListRequestFail();

                                    ToastView.showWarningToast(mActivity
                                            , mActivity.getString(R.string.rp_send_record_request_fail));
                                }

                                // Dismissed here as well as in onCompleted; the second call finds
                                // no dialog and does nothing.
                                mView.dismissUINetProgress();
                            }

                        }


                    }
                });
    }
}
