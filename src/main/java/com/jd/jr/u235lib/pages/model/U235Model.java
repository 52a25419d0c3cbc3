/*
 * Sends the red packet, barrage, upload and alarm requests. Each public method passes its param
 * and a typed handler to the inherited onlineExecute. When the class loads, its static block
 * registers U235Protocol with OnlinePayClient, and fetching that instance adds one CPProtocolGroup
 * action for each param class, holding a URL and three types. The three type arguments of each
 * handler here must match the three classes U235Protocol registers for that param class. Every
 * method returns void, so any result must reach the caller through the handler.
 */
package com.jd.jr.u235lib.pages.model;

import android.content.Context;

import com.jd.jr.u235lib.core.dal.OnlinePayClient;
import com.jd.jr.u235lib.core.model.PayModel;
import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetAramResult;
import com.jd.jr.u235lib.pages.entity.GetBarrageResult;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GetRedStateResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.pages.protocol.AramPoliceParam;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.GetBarrageParam;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;
import com.jd.jr.u235lib.pages.protocol.MyRedbagReceiveParam;
import com.jd.jr.u235lib.pages.protocol.MyRedbagSendParam;
import com.jd.jr.u235lib.pages.protocol.RedStateParam;
import com.jd.jr.u235lib.pages.protocol.RedbagDetailParam;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.pages.protocol.SendBarrageParam;
import com.jd.jr.u235lib.pages.protocol.U235Protocol;
import com.jd.jr.u235lib.pages.protocol.UploadFileParam;
import com.wangyin.maframe.TypedResultHandler;

/**
 * Declares no fields, so all request state lives in the params and in PayModel.
 */
public class U235Model extends PayModel {
    static {
        // Runs once, at class initialization, before any constructor or method here, so the
        // actions are in CPProtocolGroup before the first onlineExecute call.
        OnlinePayClient.addProtocol(U235Protocol.getInstance());
    }

    /**
     * The Context is only handed to the PayModel constructor.
     */
    public U235Model(Context context) {
        super(context);
    }

    /**
     * The param's class is the key U235Protocol registered this request under; for example,
     * CreateRedbagParam is paired with the send_red_bag path and CreateRedbagResult.
     */
    public void createRedbag(CreateRedbagParam param, TypedResultHandler<CreateRedbagResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void checkRedbag(CheckRedbagParam param, TypedResultHandler<CheckRedbagResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void redbagDetail(RedbagDetailParam param, TypedResultHandler<RedbagDetailResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void grabRedbag(GrabRedbagParam param, TypedResultHandler<GrabRedbagResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void getBroadcastInfo(GetBroadcasterInfoParam param, TypedResultHandler<GetBroadcasterInfoResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void getSendRedbagList(MyRedbagSendParam param, TypedResultHandler<MyRedbagSendResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void getRecRedbagList(MyRedbagReceiveParam param, TypedResultHandler<MyRedbagReceiveResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void getRedbagInitInfo(RedbagInitParam param, TypedResultHandler<RedbagInitResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    /**
     * AramPoliceParam is registered with the sound_wave_alarm path and GetAramResult, matching
     * this handler's first type argument.
     */
    public void aramPolice(AramPoliceParam param, TypedResultHandler<GetAramResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void sendBarrage(SendBarrageParam param, TypedResultHandler<SendBarrageResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    public void getBarrage(GetBarrageParam param, TypedResultHandler<GetBarrageResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    /**
     * The handler uses GetBarrageResult because that is the class U235Protocol registers for
     * UploadFileParam, whose URL is RunningContext.URL_UPLOAD rather than a redbagUrl path.
     */
    public void uploadRedbag(UploadFileParam param, TypedResultHandler<GetBarrageResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }

    /**
     * RedStateParam declares no fields, so only its class tells this request apart from the
     * others.
     */
    public void redbagState(RedStateParam param, TypedResultHandler<GetRedStateResult, String, ControlInfo> handler) {
        onlineExecute(param, handler);
    }
}
