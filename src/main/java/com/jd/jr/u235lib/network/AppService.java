/*
 * Declares the red packet endpoints as a Retrofit interface. Each method POSTs its RequestBean as
 * the body to a path relative to the base URL. It returns an RxJava Observable of the shared
 * ResponseWrapperBean, so the call only runs once subscribed. ServiceManager builds the
 * implementation.
 */
package com.jd.jr.u235lib.network;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.network.bean.CancelRedPacketOrder;
import com.jd.jr.u235lib.network.bean.Entrance;
import com.jd.jr.u235lib.network.bean.RedPacketDetail;
import com.jd.jr.u235lib.network.bean.SendRedPacket;
import com.jd.jr.u235lib.network.bean.SendRedPacketList;
import com.jd.jr.u235lib.network.core.ResponseWrapperBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 网络请求API
 */
public interface AppService {

    /**
     * Read from RunningContext.URL_MGATE when the interface is initialised; ServiceManager starts
     * from this value and later follows the live setting.
     */
    public static final String BASE_URL = RunningContext.URL_MGATE;

    /**
     * 首页请求
     */
    @POST("redPack/index")
    Observable<ResponseWrapperBean> index(@Body Entrance.RequestBean body);

    /**
     * 发红包
     */
    @POST("redPack/sendRedPack")
    Observable<ResponseWrapperBean> sendRedPacket(@Body SendRedPacket.RequestBean body);

    /**
     * 查询单个红包详情
     */
    @POST("redPack/querySingleRedPack")
    Observable<ResponseWrapperBean> redPacketDetail(@Body RedPacketDetail.RequestBean body);

    /**
     * 查询发红包记录列表
     */
    @POST("redPack/querySendList")
    Observable<ResponseWrapperBean> sendRedPacketList(@Body SendRedPacketList.RequestBean body);

    /**
     * 作废红包订单
     */
    @POST("redPack/reverse")
    Observable<ResponseWrapperBean> cancelRedPacketOrder(@Body CancelRedPacketOrder.RequestBean body);

}
