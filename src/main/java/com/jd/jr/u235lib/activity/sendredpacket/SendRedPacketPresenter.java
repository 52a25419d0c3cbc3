/*
 * Drives the send page's three server calls: loading entrance data, sending a packet and
 * cancelling a pre-placed order. Each call builds a request bean, encrypts it with a key from
 * b.a() and sends it through ServiceManager on an IO thread. For the first two calls, the reply is
 * decrypted with the same key on the main thread. The entrance call reports success or failure to
 * the view and keeps a successful response in mInitResponse. The send call reports only success to
 * the view and shows toasts in every other case.
 */
package com.jd.jr.u235lib.activity.sendredpacket;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.jr.u235lib.network.ErrorConverter;
import com.jd.jr.u235lib.network.ServiceManager;
import com.jd.jr.u235lib.network.bean.CancelRedPacketOrder;
import com.jd.jr.u235lib.network.bean.Entrance;
import com.jd.jr.u235lib.network.bean.SendRedPacket;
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
 * Description: 发送红包页
 *
 */

public class SendRedPacketPresenter implements SendRedPacketContract.Presenter {
    SendRedPacketContract.View mView;
    Activity mActivity;
    /**
     * Set only when an entrance reply succeeds and carries data; it is null before that.
     */
    Entrance.ResponseBean mInitResponse;

    /**
     * Registers itself with the view immediately, as the detail presenter does.
     */
    public SendRedPacketPresenter(Activity activity, SendRedPacketContract.View view) {
        this.mActivity = activity;
        this.mView = view;
        this.mView.setPresenter(this);
    }


    @Override
    public void initRedPacket(String channelSource, String userId, String docUrl) {
        // Kept final so the observer can decrypt the reply with the same key.
        final String clientKey = b.a();

        Entrance.RequestBean data = new Entrance.RequestBean();
        data.channelSource = channelSource;
        data.userId = userId;
        // The caller's docUrl goes into the request's helpUrl field.
        data.helpUrl = docUrl;
        data.extInfo = "";

        data.encrypt(clientKey);

        if (mView != null) {
            mView.showUINetProgress("");
        }
        ServiceManager.getService().index(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseWrapperBean>() {
                    @Override
                    public void onNext(ResponseWrapperBean responseWrapperBean) {
                        BaseResponseBean baseResponseBean = responseWrapperBean.decrypt(clientKey, Entrance.ResponseBean.class);
                        // An undecryptable reply shows the init-failure toast even if the view is
                        // detached, and calls the fail callback only while it is attached. The
                        // progress dismissal is left to onCompleted.
                        if (baseResponseBean == null) {
                            ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_init_fail));
                            if (mView != null) {
                                mView.initRedPacketFail();
                            }
                        } else {
                            if (mView != null) {
                                // Success needs both the flag and non-null resultData, and the
                                // data is stored before the view is notified.
                                if (baseResponseBean.isSuccessful() && baseResponseBean.resultData != null) {
                                    //success
                                    mInitResponse = (Entrance.ResponseBean) baseResponseBean.resultData;
                                    mView.initRedPacketSuccess((Entrance.ResponseBean) baseResponseBean.resultData);
                                } else if (baseResponseBean.isFail()) {
                                    // Shows the server message when it has text; otherwise shows
                                    // the local rp_packet_init_fail string.
                                    if (TextUtils.isEmpty(baseResponseBean.resultMsg)) {
                                        ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_init_fail));
                                    } else {
                                        ToastView.showWarningToast(mActivity, baseResponseBean.resultMsg);
                                    }
                                    mView.initRedPacketFail();
                                } else {
                                    ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_packet_init_fail));
                                    mView.initRedPacketFail();
                                }
                                // On this path the progress is dismissed here and again in
                                // onCompleted.
                                mView.dismissUINetProgress();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            LogUtil.e("onError : " + e.getMessage());
                            ToastView.showWarningToast(mActivity, ErrorConverter.getErrorCause(mActivity, e));
                            mView.dismissUINetProgress();
                            // An error ends the stream without onCompleted, so this is the only
                            // dismissal on this path.
                            mView.initRedPacketFail();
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

    @Override
    public void sendRedPacket(String channelSource, String userId, String
            redPackAmount, int redPackType, String merchantNo, String redPackWishing, String extInfo) {
        final String clientKey = b.a();
        SendRedPacket.RequestBean data = new SendRedPacket.RequestBean();
        data.channelSource = channelSource;
        data.userId = userId;
        // The account is typed as PIN, and its id is the same userId that was passed in.
        data.outAccountType = "PIN";
        data.outAccountId = userId;
        data.merchantNo = merchantNo;
        data.redPackAmount = redPackAmount;
        // Each send is for exactly one packet.
        data.redPackSendCount = 1;
        data.redPackType = redPackType;
        data.redPackWishing = redPackWishing;
        data.extInfo = "";
        data.encrypt(clientKey);

        if (mView != null) {
            mView.showUINetProgress("");
        }
        ServiceManager.getService().sendRedPacket(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseWrapperBean>() {
                    @Override
                    public void onNext(ResponseWrapperBean responseWrapperBean) {
                        BaseResponseBean baseResponseBean = responseWrapperBean.decrypt(clientKey, SendRedPacket.ResponseBean.class);
                        // An undecryptable reply only shows a toast. The view gets no callback,
                        // and the progress is dismissed by onCompleted.
                        if (baseResponseBean == null) {
                            ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_send_packet_request_fail));
                        } else {
                            if (mView != null) {
                                // Only success reaches the view; each failure branch below just
                                // shows a toast before the shared dismissal.
                                if (baseResponseBean.isSuccessful() && baseResponseBean.resultData != null) {
                                    //success
                                    mView.handleSendRequestSuccess((SendRedPacket.ResponseBean) baseResponseBean.resultData);
                                } else if (baseResponseBean.isFail()) {
                                    // The test is inverted compared with the entrance call, but
                                    // the effect is the same: the server message if present,
                                    // otherwise rp_send_packet_request_fail.
                                    if (!TextUtils.isEmpty(baseResponseBean.resultMsg)) {
                                        ToastView.showWarningToast(mActivity, baseResponseBean.resultMsg);
                                    } else {
                                        ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_send_packet_request_fail));
                                    }
                                } else {
                                    ToastView.showWarningToast(mActivity, mActivity.getString(R.string.rp_send_packet_request_fail));
                                }
                                mView.dismissUINetProgress();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error dismisses the progress and shows the ErrorConverter text. No
                        // view callback reports the failed send, and onCompleted will not follow.
                        if (mView != null) {
                            mView.dismissUINetProgress();
                            ToastView.showWarningToast(mActivity, ErrorConverter.getErrorCause(mActivity, e));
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

    /**
     * 取消预下单请求
     */
    @Override
    public void cancelRedPacketOrder(String channelSource, String redPackId) {
        // No progress is shown for a cancellation, and the key is not captured because the reply
        // is never decrypted.
        String clientKey = b.a();
        CancelRedPacketOrder.RequestBean requestBean = new CancelRedPacketOrder.RequestBean();
        requestBean.channelSource = channelSource;
        requestBean.redPackId = redPackId;
        requestBean.extInfo = "";
        requestBean.encrypt(clientKey);
        ServiceManager.getService().cancelRedPacketOrder(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseWrapperBean>() {
                    @Override
                    public void onNext(ResponseWrapperBean responseWrapperBean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // After this, late replies skip the view calls. The toasts for undecryptable replies in
        // initRedPacket and sendRedPacket still go through mActivity.
        mView = null;
    }
}
