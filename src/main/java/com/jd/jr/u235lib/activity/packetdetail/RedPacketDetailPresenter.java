/*
 * Fetches one red packet's detail and turns the outcome into view callbacks and toasts. A request
 * bean is encrypted with a key from b.a() and sent through ServiceManager on an IO thread, and the
 * reply is decrypted with the same key on the main thread. A successful body with data goes to
 * redPacketDetailSuccess; every other outcome goes to redPacketDetailFail with a warning toast.
 * detachView can clear the view at any time, so every view call checks mView for null first.
 */
package com.jd.jr.u235lib.activity.packetdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.jr.u235lib.network.ErrorConverter;
import com.jd.jr.u235lib.network.ServiceManager;
import com.jd.jr.u235lib.network.bean.RedPacketDetail;
import com.jd.jr.u235lib.network.core.BaseResponseBean;
import com.jd.jr.u235lib.network.core.ResponseWrapperBean;
import com.jd.jr.u235lib.utils.LogUtil;
import com.jd.jr.u235lib.views.ToastView;
import com.jdpay.a.b.b;
import com.jd.lib.sonicredpacket.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 红包详情页
 *
 */

public class RedPacketDetailPresenter implements RedPacketDetailContract.Presenter {
    /**
     * Set by the constructor and nulled by detachView; read on the main thread by the observer
     * callbacks.
     */
    RedPacketDetailContract.View mView;
    Activity mActivity;

    /**
     * Registers itself with the view at once, so the view holds the presenter even if the caller
     * keeps no reference.
     */
    public RedPacketDetailPresenter(Activity activity, RedPacketDetailContract.View view) {
        this.mActivity = activity;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void redPacketDetailRequest(String channelSource, String redPackId) {
        // The reply can only be decrypted with the key that encrypted the request, so the key is
        // kept as a final local for the observer.
        final String clientKey = b.a();

        RedPacketDetail.RequestBean data = new RedPacketDetail.RequestBean();
        data.channelSource = channelSource;
        data.redPackId = redPackId;
        data.extInfo = "";

        data.encrypt(clientKey);

        if (mView != null) {
            // An empty tip is passed; the progress is later dismissed in onNext, onError or
            // onCompleted.
            mView.showUINetProgress("");
        }
        ServiceManager.getService().redPacketDetail(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseWrapperBean>() {
                    @Override
                    public void onNext(ResponseWrapperBean responseWrapperBean) {
                        BaseResponseBean baseResponseBean = responseWrapperBean.decrypt(clientKey, RedPacketDetail.ResponseBean.class);
                        // A response that cannot be decrypted gets the fail callback and a toast;
                        // the progress dialog is left to onCompleted.
                        if (baseResponseBean == null) {
                            if (mView != null) {
                                mView.redPacketDetailFail();
                            }
                            ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_detail_request_fail));
                        } else {
                            if (mView != null) {
                                // Success needs both the flag and non-null resultData; a
                                // successful reply without data drops to the later failure
                                // branches.
                                if (baseResponseBean.isSuccessful() && baseResponseBean.resultData != null) {
                                    //success
                                    mView.redPacketDetailSuccess((RedPacketDetail.ResponseBean) baseResponseBean.resultData);
                                } else if (baseResponseBean.isFail()) {
                                    mView.redPacketDetailFail();
                                    // The server's resultMsg is shown when it has text; a null or
                                    // empty message falls back to the local
                                    // rp_packet_detail_request_fail string.
                                    if (TextUtils.isEmpty(baseResponseBean.resultMsg)) {
                                        ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_detail_request_fail));
                                    } else {
                                        ToastView.showWarningToast(mActivity, baseResponseBean.resultMsg);
                                    }
                                } else {
                                    mView.redPacketDetailFail();
                                    ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_detail_request_fail));
                                }
                                // On this path the progress is dismissed here and then again in
                                // onCompleted, so one request can make two dismiss calls.
                                mView.dismissUINetProgress();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // An error ends the stream without onNext or onCompleted, so the fail
                            // callback and the dismissal must both happen here.
                            LogUtil.e("onError : " + e.getMessage());
                            mView.redPacketDetailFail();
                            ToastView.showWarningToast(mActivity, ErrorConverter.getErrorCause(mActivity, e));
                            mView.dismissUINetProgress();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissUINetProgress();
                        }
                    }
                });

    }

}
