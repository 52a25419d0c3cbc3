/*
 * Wraps the IxnoVel sound-wave engine behind the JDPaySonic API. start, stop and sendMessage call
 * the engine and pass its return codes to check, which posts any failure to the delegate on the
 * main thread. Licence authentication begins in the constructor. A supplied licence goes straight
 * to the engine; otherwise the instance joins the static waiting list, and the shared
 * licenceAnswer callback handles the service reply, downloads the licence file and hands it to
 * every waiting instance. The engine callbacks turn receptions and state changes into delegate
 * calls posted to the main looper.
 */
package com.jd.jr.pay.sonic.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.jr.pay.sonic.JDPaySonic;
import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.pay.sonic.JDPaySonicState;
import com.jd.jr.pay.sonic.JDPaySonicStatusListener;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.lib.sonicredpacket.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.chirp.connect.IxnoVel;
import ixnovel.CallbackSet;

/**
 * 声波 SDK：驱动声波引擎收发消息，在主线程向 delegate 报告状态、收到的消息与错误，
 * 向状态监听报告 licence 认证的结果。构造时即开始认证。
 */
public class JDPaySonicSDK extends JDPaySonic {

    /**
     * 等待 licence 服务应答的 SDK。SonicUtils 只记得最后一个回调，所以每次应答都交给当时等待的全部 SDK。
     */
    private static final List<JDPaySonicSDK> sWaitingLicence = new ArrayList<>();

    /**
     * Every delegate and status-listener notification is posted through this handler, so it runs
     * on the main thread whichever thread produced it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting for the next licence outcome. reportLicence empties the list, so each
     * registration hears exactly one result.
     */
    private final List<JDPaySonicStatusListener> statusListeners = new ArrayList<>();
    private final IxnoVel engine;
    private boolean autoAdjustVolume;
    /**
     * Set only when the engine accepts a licence. Once set, a non-forced initLicense reports
     * success without going to the network.
     */
    private boolean licensed;

    public JDPaySonicSDK(Context context, JDPaySonicStatusListener listener) {
        this.context = context;
        this.state = JDPaySonicState.JDPaySonicStateInit;
        // engineCallbacks is a field initialiser, so it has already run and is non-null when the
        // constructor body reaches this line.
        engine = new IxnoVel(engineCallbacks);
        initLicense(null, listener, false);
    }

    public void setListener(JDPaySonicDelegate delegate) {
        this.delegator = delegate;
    }

    /**
     * true：发送时设备静音则调高音量；false：静音时发送失败
     */
    public void autoAdjustVolume(boolean autoAdjust) {
        this.autoAdjustVolume = autoAdjust;
    }

    /**
     * 认证 licence，结果在主线程交给 listener。给出 licence 时直接交给引擎，否则向 licence 服务请求；
     * 已认证且不强制时直接成功。
     */
    public void initLicense(String licence, JDPaySonicStatusListener listener, boolean force) {
        // The listener is queued before any branch, so every path below reaches it through
        // reportLicence, including the early returns.
        if (listener != null) {
            statusListeners.add(listener);
        }
        if (licence != null) {
            setLicence(licence);
            return;
        }
        // Example: after a successful setLicence, a second call with force false posts
        // onAuthenticationSuccess at once, while force true fetches the licence again.
        if (licensed && !force) {
            reportLicence(null);
            return;
        }
        if (!SonicUtils.isNetworkConnected(context)) {
            reportLicence(error(JDPaySonicError.JDPaySonicNetWorkError, R.string.NetworkError));
            return;
        }
        SonicUtils.initScreenParm(context);
        // The list is static and shared by all instances, so access is locked. The contains check
        // stops an instance from being queued twice when initLicense runs again before the reply
        // arrives.
        synchronized (sWaitingLicence) {
            if (!sWaitingLicence.contains(this)) {
                sWaitingLicence.add(this);
            }
        }
        String body = new Gson().toJson(Collections.singletonMap("packageName", context.getPackageName()));
        // The body is JSON of the form {"packageName":"<package>"}. The reply goes to the static
        // licenceAnswer, not to this instance.
        SonicUtils.sendRequest(context.getApplicationContext(), RunningContext.URL_SONIC_LICENCE, body, "UTF-8", licenceAnswer);
    }

    @Override
    public void start() {
        // Receiving needs the microphone, so without RECORD_AUDIO the delegate gets an error and
        // the engine is not started.
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            fail(error(JDPaySonicError.JDPaySonicErrorNoAudioPermission, R.string.NoAudioRecordingPermission));
            return;
        }
        check(engine.start());
    }

    @Override
    public void stop() {
        check(engine.stop());
    }

    @Override
    public boolean sendMessage(JDPaySonicMessage message) {
        // A null message, or a message with null text, is rejected before any audio setting is
        // read or changed.
        if (message == null || message.getMessage() == null) {
            fail(error(JDPaySonicError.JDPaySonicErrorInvalidMessage, R.string.SonicMesssgeisNull));
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A music-stream volume of 0 counts as muted. With autoAdjustVolume set, the stream is
        // raised to its maximum before sending; otherwise the send fails.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            if (!autoAdjustVolume) {
                fail(error(JDPaySonicError.JDPaySonicErrorDeviceMuted, R.string.SonicErrorDeviceMuted));
                return false;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
        // The text is sent as UTF-8 bytes, and received() decodes with the same charset.
        return check(engine.send(message.getMessage().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Used both for a licence passed in by the caller and for each waiting instance once the
     * licence file downloads. On success it sets licensed, so later non-forced initLicense calls
     * skip the network.
     */
    private void setLicence(String licence) {
        int code = engine.setLicence(licence);
        if (code == JDChipErrorConstant.CHIRP_CONNECT_OK) {
            licensed = true;
            reportLicence(null);
        } else {
            reportLicence(engineError(code));
        }
    }

    /**
     * 在主线程通知所有等待的状态监听，error 为 null 表示成功
     */
    private void reportLicence(final JDPaySonicError error) {
        // Copy, then clear: listeners added after this point wait for the next outcome, and the
        // posted runnable iterates a snapshot that later additions cannot change.
        final List<JDPaySonicStatusListener> listeners = new ArrayList<>(statusListeners);
        statusListeners.clear();
        if (error != null) {
            // Only a failure overwrites lastError; a success leaves the previous value in place.
            lastError = error;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JDPaySonicStatusListener listener : listeners) {
                    if (error == null) {
                        listener.onAuthenticationSuccess();
                    } else {
                        listener.onJDPaySonicError(error);
                    }
                }
            }
        });
    }

    /**
     * Snapshots and empties the list under one lock, so one reply is delivered to each waiting
     * instance exactly once.
     */
    private static List<JDPaySonicSDK> takeWaitingLicence() {
        synchronized (sWaitingLicence) {
            List<JDPaySonicSDK> waiting = new ArrayList<>(sWaitingLicence);
            sWaitingLicence.clear();
            return waiting;
        }
    }

    /**
     * licence 服务的应答：responseCode 为 0 时下载 data.lu 指向的 licence 文件交给引擎，其余都是拒绝。
     */
    private static final HttpCallBackListener licenceAnswer = new HttpCallBackListener() {
        @Override
        public boolean onStart() {
            return true;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            // If nothing is waiting, for example because the list was already drained, the reply
            // is ignored.
            final List<JDPaySonicSDK> waiting = takeWaitingLicence();
            if (waiting.isEmpty()) {
                return;
            }
            // The first waiting instance's context is used only for the fallback message text and
            // for the application context of the download.
            Context context = waiting.get(0).context;
            // A null response, a non-zero responseCode or a missing data.lu all count as a
            // rejection. The service's responseMessage is shown when it is present; otherwise the
            // bundled SonicGetLicenseInfoFail text is used.
            if (response == null || response.responseCode != 0 || response.data == null || response.data.lu == null) {
                String msg = response == null || TextUtils.isEmpty(response.responseMessage)
                        ? context.getString(R.string.SonicGetLicenseInfoFail) : response.responseMessage;
                for (JDPaySonicSDK sdk : waiting) {
                    sdk.reportLicence(new JDPaySonicError(msg, JDPaySonicError.JDPaySonicErrorLicence));
                }
                return;
            }
            // The download listener closes over the batch captured above. Instances that call
            // initLicense during the download are not part of this batch; the reply to their own
            // request handles them.
            SonicUtils.download(context.getApplicationContext(), response.data.lu, new HttpDownloader.DownLoadListener() {
                @Override
                public boolean onStart() {
                    return true;
                }

                @Override
                public void onError(int code, String msg) {
                    // A download failure passes the downloader's code on as the error code.
                    for (JDPaySonicSDK sdk : waiting) {
                        sdk.reportLicence(new JDPaySonicError(msg, code));
                    }
                }

                @Override
                public void onSuccess(String fileData) {
                    for (JDPaySonicSDK sdk : waiting) {
                        // Each instance hands the same file text to its own engine, so each one
                        // reports success or failure separately.
                        sdk.setLicence(fileData);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }

        @Override
        public void onError(int i, String str) {
            // A transport error on the licence request reaches every waiting instance as a network
            // error.
            for (JDPaySonicSDK sdk : takeWaitingLicence()) {
                sdk.reportLicence(sdk.error(JDPaySonicError.JDPaySonicNetWorkError, R.string.NetworkError));
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 引擎的返回码：0、已启动、已停止为成功，其余报告给 delegate
     */
    private boolean check(int code) {
        // ALREADY_RUNNING and ALREADY_STOPPED count as success, so calling start twice or stop
        // twice reports no error.
        if (code == JDChipErrorConstant.CHIRP_CONNECT_OK || code == JDChipErrorConstant.CHIRP_CONNECT_ALREADY_RUNNING
                || code == JDChipErrorConstant.CHIRP_CONNECT_ALREADY_STOPPED) {
            return true;
        }
        fail(engineError(code));
        return false;
    }

    private JDPaySonicError engineError(int code) {
        // Codes are grouped by numeric range: every value from INVALID_KEY to INVALID_VERSION maps
        // to the licence error, and every value in the payload range maps to the invalid-message
        // error. Anything that matches no group becomes the generic error.
        if (code >= JDChipErrorConstant.CHIRP_CONNECT_INVALID_KEY && code <= JDChipErrorConstant.CHIRP_CONNECT_INVALID_VERSION) {
            return error(JDPaySonicError.JDPaySonicErrorLicence, R.string.SonicErrorLicence);
        }
        if (code == JDChipErrorConstant.CHIRP_CONNECT_NOT_STARTED || code == JDChipErrorConstant.CHIRP_CONNECT_NOT_RUNNING) {
            return error(JDPaySonicError.JDPaySonicErrorNotStarted, R.string.SonicErrorNotStarted);
        }
        if (code >= JDChipErrorConstant.CHIRP_CONNECT_PAYLOAD_EMPTY_MESSAGE && code <= JDChipErrorConstant.CHIRP_CONNECT_PAYLOAD_TOO_LONG) {
            return error(JDPaySonicError.JDPaySonicErrorInvalidMessage, R.string.SonicErrorInvalidMessage);
        }
        return error(JDPaySonicError.JDPaySonicErrorGeneric, R.string.SonicErrorGeneric);
    }

    private JDPaySonicError error(int code, int msgId) {
        return new JDPaySonicError(context.getString(msgId), code);
    }

    private void fail(final JDPaySonicError error) {
        // lastError is set at once on the calling thread, while the delegate hears of the failure
        // later, on the main thread.
        lastError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the runnable runs, so a delegate set after the failure
                // still receives it. With no delegate set, the error survives only in lastError.
                if (delegator != null) {
                    delegator.sonicDidFailWithError(error);
                }
            }
        });
    }

    /**
     * 引擎的回调（可能在任何线程），转到主线程交给 delegate
     */
    private final CallbackSet engineCallbacks = new CallbackSet() {
        @Override
        public void sending(byte[] data) {
        }

        @Override
        public void sent(byte[] data) {
        }

        @Override
        public void receiving() {
        }

        @Override
        public void received(byte[] data) {
            // Received bytes are decoded as UTF-8, and the message keeps a reference to this
            // engine in its chip field.
            final JDPaySonicMessageImpl message = new JDPaySonicMessageImpl(new String(data, StandardCharsets.UTF_8));
            message.chip = engine;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegator != null) {
                        delegator.sonicDidReceiveMessage(message);
                    }
                }
            });
        }

        @Override
        public void stateChanged(byte oldState, byte newState) {
            final JDPaySonicState newSonicState;
            // Only running, sending and receiving map to specific states. Every other engine
            // state, including an unknown value, is reported as Stopped.
            switch (newState) {
                case IxnoVel.STATE_RUNNING:
                    newSonicState = JDPaySonicState.JDPaySonicStateReady;
                    break;
                case IxnoVel.STATE_SENDING:
                    newSonicState = JDPaySonicState.JDPaySonicStateSending;
                    break;
                case IxnoVel.STATE_RECEIVING:
                    newSonicState = JDPaySonicState.JDPaySonicStateReceiving;
                    break;
                default:
                    newSonicState = JDPaySonicState.JDPaySonicStateStopped;
            }
            // state is updated at once on the engine's thread, before the delegate is notified.
            state = newSonicState;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegator != null) {
                        delegator.sonicDidChangeState(newSonicState);
                    }
                }
            });
        }
    };
}
