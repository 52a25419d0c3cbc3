/*
 * Pairs each request param class with a CPProtocolAction that holds a URL, a false flag and three
 * types, using the static CPProtocolGroup.addAction. One shared instance is built lazily. Both
 * getInstance, which U235Model's static block calls, and reload run the same registration, so each
 * call adds all twelve actions again. The three types of each action must match, in order, the
 * TypedResultHandler type arguments that U235Model uses for that param.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.protocol.CPUrl;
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
import com.jdpay.network.protocol.CPProtocol;
import com.jdpay.network.protocol.CPProtocolAction;
import com.jdpay.network.protocol.CPProtocolGroup;

/**
 * 口令红包、声波报警的协议配置
 */
public class U235Protocol implements CPProtocol {
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built instance, as double-checked locking requires.
     */
    private static volatile U235Protocol singleton;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private U235Protocol() {
    }

    public static U235Protocol getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (U235Protocol.class) {
                if (singleton == null) {
                    singleton = new U235Protocol();
                }
            }
        }
        // Runs on every call, outside the lock and even when the instance already existed, so each
        // getInstance call re-adds all twelve actions.
        initProtocolGroupActions();
        return singleton;
    }

    /**
     * url的配置
     */
    private static void initProtocolGroupActions() {
        // Each redbag path goes through CPUrl.redbagUrl, which supplies the shared address. The
        // three classes after false match the handler's three type arguments in U235Model, in
        // order.
        CPProtocolGroup.addAction(CreateRedbagParam.class, new CPProtocolAction(CPUrl.redbagUrl("send_red_bag"), false, CreateRedbagResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(CheckRedbagParam.class, new CPProtocolAction(CPUrl.redbagUrl("red_bag_ok"), false, CheckRedbagResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(RedbagDetailParam.class, new CPProtocolAction(CPUrl.redbagUrl("grab_bag_details"), false, RedbagDetailResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(GrabRedbagParam.class, new CPProtocolAction(CPUrl.redbagUrl("grab_red_bag"), false, GrabRedbagResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(GetBroadcasterInfoParam.class, new CPProtocolAction(CPUrl.redbagUrl("broadcaster_info"), false, GetBroadcasterInfoResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(MyRedbagSendParam.class, new CPProtocolAction(CPUrl.redbagUrl("my_send_red_bag"), false, MyRedbagSendResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(MyRedbagReceiveParam.class, new CPProtocolAction(CPUrl.redbagUrl("my_rec_red_bag"), false, MyRedbagReceiveResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(RedbagInitParam.class, new CPProtocolAction(CPUrl.redbagUrl("red_bag_init"), false, RedbagInitResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(SendBarrageParam.class, new CPProtocolAction(CPUrl.redbagUrl("send_barrage"), false, SendBarrageResult.class, String.class,
                ControlInfo.class));
        // This is the only action with its own address setting instead of CPUrl.redbagUrl, and the
        // only one whose param extends RequestParam instead of PayRequestParam.
        CPProtocolGroup.addAction(UploadFileParam.class, new CPProtocolAction(RunningContext.URL_UPLOAD, false, GetBarrageResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(AramPoliceParam.class, new CPProtocolAction(CPUrl.redbagUrl("sound_wave_alarm"), false, GetAramResult.class, String.class,
                ControlInfo.class));
        CPProtocolGroup.addAction(RedStateParam.class, new CPProtocolAction(CPUrl.redbagUrl("red_bag_stat"), false, GetRedStateResult.class, String.class,
                ControlInfo.class));
    }

    @Override
    public void reload() {
        // Re-runs the same static registration that getInstance runs, without touching the
        // singleton field.
        initProtocolGroupActions();
    }

    /**
     * Leaves the passed group untouched; actions reach CPProtocolGroup only through the static
     * addAction calls above.
     */
    @Override
    public void load(CPProtocolGroup group) {
    }
}
