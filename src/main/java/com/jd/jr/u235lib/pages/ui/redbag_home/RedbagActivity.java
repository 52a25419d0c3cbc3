/*
 * Red packet hall screen that exchanges codes over an ultrasonic sound SDK. onCreate reads the
 * media volume, builds both fragments and the presenter, and starts the SDK license request. load
 * then parses the init result from the intent, adds the receive fragment and starts ChirpRepeater
 * one second later. The SDK starts in onResume and stops in onStop, gated by license and
 * permission state. Received messages go through readChirp, which relays "r" codes with a
 * decremented hop count before handing them to the receive fragment. RedbagData is the state
 * shared with ChirpRepeater and the fragments, including isChirpStart, broadcastTime and the init
 * result.
 */
package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.jr.pay.sonic.JDPaySonicDelegate;
import com.jd.jr.pay.sonic.JDPaySonicError;
import com.jd.jr.pay.sonic.JDPaySonicMessage;
import com.jd.jr.pay.sonic.JDPaySonicState;
import com.jd.jr.pay.sonic.JDPaySonicType;
import com.jd.jr.pay.sonic.impl.JDPaySonicMessageImpl;
import com.jd.jr.pay.sonic.impl.JDPaySonicSDK;
import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.pages.entity.CodeOffset;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.AramPoliceParam;
import com.jd.jr.u235lib.pages.ui.redbag_receive.RedbagReceiveFragment;
import com.jd.jr.u235lib.pages.ui.redbag_send.RedbagSendFragment;
import com.jd.jr.u235lib.pages.uidata.RedbagData;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.util.SharedPreferencesUtils;
import com.jd.jr.u235lib.util.SmartLog;
import com.jd.jr.u235lib.util.SoftInputUtil;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.dialog.CPDialog;
import com.jd.jr.u235lib.widget.popup.RedBagIntroPopupWindow;
import com.jd.jr.u235lib.widget.title.CPActionMenu;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.wangyin.maframe.UIData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 红包大厅主界面.
 */
public class RedbagActivity extends CPActivity implements View.OnClickListener, RedbagHomeContract.View {

    /**
     * The extra must hold JSON for RedbagInitResult with a non-null code, because load trims that
     * code right after parsing.
     */
    public static final String EXTRA_REDBAGINIT = "redbagInitResult";

    private static final String TAG = "RedbagActivity";
    /**
     * Cast from mUIData in onCreate; ChirpRepeater reads isChirpStart and the init result from it
     * and writes broadcastTime to it.
     */
    RedbagData mRedbagData;
    private TextView titleText;
    private LinearLayout backImg;
    private ImageView moreImg;
    private CPActionMenu mActionMenu = null;
    private List<CPAction> mActions = null;
    WindowManager.LayoutParams lp = null;
    Window window = null;

    private RedbagReceiveFragment receiveFragment;
    private RedbagSendFragment sendFragment;

    public JDPaySonicSDK chirpSDK;      // Chirp SDk 实例
    /**
     * Only when this is true does onResume start the SDK and onStop stop it.
     */
    boolean isLisenesRegisterSuccess;
    /**
     * Starts at 1 and is incremented once in initChirp before the first license request, so it is
     * 2 after onCreate.
     */
    int lisenceCount = 1;   // lisence 的请求次数
    private Random mRandom = new Random();
    /**
     * ChirpRepeater increments this before comparing it with inVoiceCt, so the first comparison
     * uses 2.
     */
    int sendChirpCount = 1;
    Handler mHandler;
    String everSetipVoice;
    private String showGuide; //是否显示过引导
    private RedbagHomeContract.Presenter mPresenter;// mvp的presenter
    RedBagIntroPopupWindow introPopupWindow;

    /**
     * 界面根布局
     */
    LinearLayout mRootView;
    /**
     * 已转发过的口令
     */
    private Map<String, Boolean> skipMap;

    /**
     * Both ends are inclusive. For min 20000 and max 40000, nextInt(20001) yields 0..20000, and
     * adding min shifts that to 20000..40000. max must not be below min, otherwise the bound
     * passed to nextInt is not positive and Random throws.
     */
    public int randInt(int min, int max) {

        // nextInt 的参数是随机值的范围，+1是为了包括 max 值
        return mRandom.nextInt((max - min) + 1) + min;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because initData adds a layout listener to mRootView.
        setContentView(R.layout.u235_activity_redbag);
        // The cast relies on initUIData returning a RedbagData.
        mRedbagData = (RedbagData) mUIData;
        mRedbagData.isIconStart = true; //标记大厅已启动
        mHandler = new Handler();
        initView();
        initData();
        registerListener();
        U235Model  u235Model = new U235Model(this);
        // The presenter is not kept here; mPresenter is filled only through setPresenter, and
        // aramPolice skips reporting while it is null.
        new RedbagHomePresenter(this,this,u235Model);
        // chirpSDK has to exist before load schedules ChirpRepeater, since each of its runs may
        // call sendChirp.
        initChirp();
        everSetipVoice = SharedPreferencesUtils.getParam(this, "everSetipVoice");
        // Read before load, which checks it to decide whether to register the headset receiver.
        showGuide = SharedPreferencesUtils.getParam(this, "showGuide");
        // The headset receiver is registered in load when the guide was already shown; on a first
        // run the guide registers it when it is dismissed.
        if (!"true".equals(showGuide)) {
            showGuide();
        }
        load();
    }

    @Override
    protected void load() {
        super.load();
        if(getIntent() != null){
            mRedbagData.mRedbagInitResult = JsonUtil.jsonToObject(getIntent().getStringExtra(EXTRA_REDBAGINIT), RedbagInitResult.class);
            if ("true".equals(showGuide)) {
                registerHeadsetPluggReceiver();
            }
            //初始化原点,offset为0.
            CodeOffset codeOffset = new CodeOffset();
            // Seeds the offset list with the received code at offset 0 as its origin entry.
            codeOffset.code = mRedbagData.mRedbagInitResult.code.trim();
            codeOffset.offset = 0;
            mRedbagData.codeOffsetList.add(codeOffset);
            // The guard keeps a repeated load from adding the receive fragment a second time.
            if(!receiveFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.u235_popwindow_enter, R.anim.u235_popwindow_exit, R.anim.u235_popuwindow_in, R.anim.u235_popuwindow_out).add(R.id.fragment_container, receiveFragment).commit();
            }
            // The first ChirpRepeater run comes after one second; it reposts itself after every
            // run until onDestroy removes it.
            mHandler.postDelayed(runnable, 1000);
        }
    }

    Runnable runnable = new ChirpRepeater(this);

    AudioManager mAudioManager;

    private float voiceMatrix;

    private int currentVoice;

    int maxMusic;

    /**
     * 音量过低时调高媒体音量.
     */
    private void setupVoice() {
        // voiceMatrix is the ratio captured in initData. For example, with volume 3 of 15 (0.2),
        // voiceMinVal 0.5 and voiceMaxVal 0.8, the stream is set to (int)(0.8 × 15) = 12.
        if (mRedbagData.mRedbagInitResult != null && voiceMatrix < mRedbagData.mRedbagInitResult.voiceMinVal) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 自动将音量设置到规定最大值
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mRedbagData.mRedbagInitResult.voiceMaxVal * maxMusic), 0);
                }
            });
        }
    }

    /**
     * 重置音量
     * 还原音量
     */
    private void resetVoice() {
        // Restores the music volume read in initData, undoing any raise made by setupVoice or
        // onResume.
        if (currentVoice >= 0) {
            JDPayBury.onEvent("hall_voice_restore_num");
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVoice, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The raise is skipped while a headset is plugged in, matching the receiver, which
        // restores the original volume on plug-in.
        if (mRedbagData.mRedbagInitResult != null && voiceMatrix < mRedbagData.mRedbagInitResult.voiceMinVal && !mRedbagData.isHeadsetPlug) {

            // 自动将分贝设置到规定最大值
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mRedbagData.mRedbagInitResult.voiceMaxVal * maxMusic), 0);
        }
        // doWeHaveRecordAudioPermission may open the permission request as a side effect.
        // isChirpStart keeps a second resume from starting the SDK twice.
        if (isLisenesRegisterSuccess && doWeHaveRecordAudioPermission() && !mRedbagData.isChirpStart) {
            // 启动声波
            SmartLog.i(TAG, " onResume");
            chirpSDK.start();
            mRedbagData.isChirpStart = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();

        // 停止声波
        if (isLisenesRegisterSuccess) {
            // Clearing isChirpStart lets the next onResume start the SDK again, and it makes
            // ChirpRepeater skip sending while the screen is stopped.
            chirpSDK.stop();
            mRedbagData.isChirpStart = false;
            SmartLog.i(TAG, " onStop");
        }
        mRedbagData.isIconStart = false;
        resetVoice();
    }

    private static final int RESULT_REQUEST_RECORD_AUDIO = 0; // 申请声波权限结果

    /**
     * 判断系统是否给了录音权限.
     */
    final boolean doWeHaveRecordAudioPermission() {
        boolean result = true;
        // Returns true without any check when isVoicePerShow is set or the API level is below 23,
        // where permissions are granted at install time.
        if (!mRedbagData.isVoicePerShow && Build.VERSION.SDK_INT >= 23) {
            // Checking permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                // Requesting permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, RESULT_REQUEST_RECORD_AUDIO);
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RESULT_REQUEST_RECORD_AUDIO: {
                // 有权限被拒绝时提示用户去设置中开启
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialogTipUserGoToAppSettting();
                            }
                        });
                    }
                }
            }
        }
    }

    final void showDialogTipUserGoToAppSettting() {
        new CPDialog(this).setTitle("申请录音权限").setMsg("使用声波，需要获取录音权限\n否则，您将无法正常使用").setOkButton("立即开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system details page; on return, onActivityResult forwards the
                // result to sendFragment with request code 0.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, RESULT_REQUEST_RECORD_AUDIO); // 打开系统设置界面

            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedbagActivity.this.finish();
            }
        }).show();
    }

    /**
     * app引导界面
     */
    private void showGuide() {
        // Posting to the root view runs the guide only after the view is attached and laid out.
        findViewById(R.id.ll_activity_redbag).post(new ShowGuideRunnable(this));
    }

    // 实例化 ChirpSDK 对象
    private void initChirp() {
        // 构造Sdk对象
        chirpSDK = new JDPaySonicSDK(this, new JDPaySonicTipDialog(this));
        // 设置回调
        chirpSDK.setListener(chirpSDKListener);
        // 设置是否自动调整音量,不调整
        chirpSDK.autoAdjustVolume(false);
        // 设置chirp配置类型,超声波
        chirpSDK.setType(JDPaySonicType.JDPaySonicTypeUltrasonic);

        //  初始化lisence
        if (!isLisenesRegisterSuccess) {
            lisenceCount++;
            //通知sdk类进行chirp的lisence的注册
            updateLisence();
        }

    }

    /**
     * 初始化lisence
     */
    final void updateLisence() {
        //  向后台请求认证
        chirpSDK.initLicense(null, new UpdateTokenCallback(this), true);
    }

    /**
     * lisence 认证失败时提示并退出
     */
    public void showLisenceErrorDialog(final String errorInfo) {
        // Wrapped in runOnUiThread so that callers on any thread can show the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error is reported through the presenter before the dialog appears.
                aramPolice(errorInfo);
                new CPDialog(RedbagActivity.this).setMsg("系统异常,请联系蓝桥客服。").setOkButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RedbagActivity.this.finish();
                    }
                }).show();
            }
        });
    }

    /**
     * 网络异常时提示并退出
     */
    public void showNetErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CPDialog(RedbagActivity.this).setMsg("网络异常,请稍后重试").setCancelButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RedbagActivity.this.finish();
                    }
                }).show();
            }
        });
    }

    /***
     *  声波 SDK 的回调
     */
    private JDPaySonicDelegate chirpSDKListener = new JDPaySonicDelegate() {
        @Override
        public void sonicDidFailWithError(JDPaySonicError error) {
            SmartLog.i(TAG, " sonicError : " + error.getMessage() + "  " + error.getCode());
        }

        /**
         * 收到开始解析的消息回调
         */
        @Override
        public void sonicDidChangeState(JDPaySonicState state) {
            if (state == JDPaySonicState.JDPaySonicStateReceiving)
                SmartLog.i(TAG, "onReceiveMessageBegin");
        }

        /**
         * 接收到SDK的返回结果
         */
        @Override
        public void sonicDidReceiveMessage(final JDPaySonicMessage message) {
            SmartLog.i(TAG, "onReceiveMessage: " + message.getMessage());
            // readChirp touches fragment views, so it is moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readChirp(message);
                }
            });
        }


        /**
         * 接收数据结束
         */
        public void onReceiveMessageEnd() {
            SmartLog.i(TAG, "onReceiveMessageEnd");
        }

        /**
         * 发送结果的回调
         */
        public void onSendMessage(JDPaySonicMessage message, String msg) {

        }

        /**
         * 最大音量的回调
         */
        public void onSendMessageVolumeMax(JDPaySonicMessage message) {
            SmartLog.i(TAG, "onSendMessageVolumeMax message:" + message.getMessage());
        }

        @Override
        public void osSystemDidChangeAudioVolume(float volume) {
            // 不需要管

        }
    };

    /**
     * 发射声波.
     */
    public void sendChirp(final String code) {
        // 在主线程打印日志后发送声波
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmartLog.i(TAG, " sendChirp: " + code);
            }
        });
        chirpSDK.sendMessage(new JDPaySonicMessageImpl(code));
    }

    /***
     * 修改附近的红包个数显示
     */
    public void setAroundReceiverCount(String count) {
        sendFragment.setAroundReceiverCount(count);
    }

    /***
     * UI控件
     */
    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.redbag_root);
        backImg = (LinearLayout) findViewById(R.id.activity_redbag_back_layout);
        moreImg = (ImageView) findViewById(R.id.iv_activity_redbag_more);
        titleText = (TextView) findViewById(R.id.tv_activity_redbag_title);
        mActionMenu = new CPActionMenu(this);
    }


    /***
     * 获取系统音量
     * 添加软键盘的监听
     */
    private void initData() {

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The float cast avoids integer division. For example, 5 / 15 gives 0.333 rather than 0.
        voiceMatrix = (float) currentVoice / maxMusic;
        SmartLog.i(TAG, " 当前音量:" + String.valueOf(currentVoice) + " 媒体最大音量:" + String.valueOf(maxMusic));

        skipMap = new HashMap<>();
        receiveFragment = new RedbagReceiveFragment();
        sendFragment = new RedbagSendFragment();


        /**
         * 获取屏幕的高度
         */
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenHeight = metrics.heightPixels;
        /**
         * rect和　deltaHeight用于当键盘弹出时,点击键盘外键盘消失界面所做的操作
         */
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                 //获取可视部分
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);

                // Height hidden below the visible frame, such as 1920 − 1100 = 820 while a soft
                // keyboard is up; dispatchTouchEvent passes it to SoftInputUtil.
                deltaHeight = screenHeight - rect.bottom;
            }
        });

        initActionMenu();

    }

    int deltaHeight;

    private void initActionMenu() {
        lp = getWindow().getAttributes();
        // Dims what lies behind the menu; the window attributes and the window itself are handed
        // to CPActionMenu.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window = getWindow();

        CPAction cpAction = new CPAction();
        cpAction.menuTitle = "我的红包";
        cpAction.imgResId = R.drawable.u235_ic_my_red_bag;

        CPAction cpAction1 = new CPAction();
        cpAction1.menuTitle = "红包玩法";
        cpAction1.imgResId = R.drawable.u235_ic_red_bag_rule;

        mActions = new ArrayList<>();
        mActions.add(cpAction);
        // List order sets the menu order: "我的红包" first, then "红包玩法".
        mActions.add(cpAction1);

        mActionMenu.setMenuList(mActions);
        mActionMenu.setLp(lp);
        mActionMenu.setWindow(window);
        mActionMenu.setActionClickListener(new HallMenuClickListener(this));
    }

    /***
     * 添加监听
     */
    private void registerListener() {
        moreImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * 注册耳机插入获取拨出的状态
     */
    final void registerHeadsetPluggReceiver() {
        // Each call creates a new receiver, and onDestroy unregisters whichever instance is stored
        // here. ACTION_HEADSET_PLUG is a sticky broadcast, so onReceive runs at once with the
        // current plug state.
        headsetPlugReceiver = new HeadsetPlugReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_activity_redbag_more) {
            JDPayBury.onEvent("fold_func_num");
            mActionMenu.show(moreImg);
        } else if (vId == R.id.activity_redbag_back_layout) {
            JDPayBury.onEvent("hall_return_num");
            onBackPressed();
        }

    }

    /**
     * 设定红包大厅主界面的标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 新增加的红包
     *
     * @param newAmbBarCode 口令
     */
    public void addAroundCode(String newAmbBarCode) {
        receiveFragment.addAroundCode(newAmbBarCode);
    }




    /**
     * 跳转到发送红包界面.
     */
    public void toSendRedbag() {
        // The guard prevents adding the send fragment twice; onBackPressed removes it, so a later
        // call adds it again.
        if(!sendFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.u235_popwindow_enter, R.anim.u235_popwindow_exit, R.anim.u235_popuwindow_in, R.anim.u235_popuwindow_out).add(R.id.fragment_container, sendFragment).commit();
        }
    }


    /***
     * 处理收到的声波口令, 'r' 开头的口令按剩余次数继续转发
     */
    final void readChirp(JDPaySonicMessage jdPaySonicMessage) {
        // 引导界面显示时不处理
        if (introPopupWindow!= null && introPopupWindow.isShowing()) return;
        String result = jdPaySonicMessage.getMessage().trim();
        // Messages that do not start with "r" skip the relay logic and go straight to the receive
        // fragment.
        if (!TextUtils.isEmpty(result) && result.startsWith("r")) {
            // 接收页不可见时不处理
            if(!receiveFragment.isVisible()) return;
            // 解析chirp
            String key = result.substring(0, result.length() - 1)
                    .replaceFirst("r", "");
            int count = 0;

            String strCount = result.substring(result.length() - 1,
                    result.length());
            // Only one digit is read, so count is 0..9; a non-digit last character leaves it at 0,
            // so nothing is relayed.
            if (!TextUtils.isEmpty(strCount) && StringUtils.canParseInt(strCount)) {
                count = Integer.parseInt(strCount);
            }

            // Each key is relayed at most once per activity instance. Keys are recorded only when
            // count > 0, so a key first seen with count 0 can still be relayed later.
            if (!skipMap.containsKey(key)) {
                if (count > 0) {
                    skipMap.put(key, true);
                    count--;
                    sendChirp("r" + key + count);
                }
            }
        }
        receiveFragment.setChirpResult(result);
    }


    @Override
    protected UIData initUIData() {
        return new RedbagData();
    }

    /***
     * 转交给发送红包界面处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the return from the system settings page opened by
        // the permission dialog.
        sendFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上报系统异常.
     */
    final void aramPolice(String errInfo) {
        final AramPoliceParam param = new AramPoliceParam();
        param.errInfo = errInfo;

        // The handler receives this activity so it can act on the report response.
        AramPoliceHandler aramPoliceResponseCallback = new AramPoliceHandler(this);
        if (mPresenter!=null) {
            mPresenter.aramPolice(param, aramPoliceResponseCallback);
        }

    }


    private void redbagInit(){

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void setPresenter(RedbagHomeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void dismissUINetProgress() {

    }

    @Override
    public boolean showUINetProgress(String content) {
        return false;
    }

    @Override
    public boolean isViewAdded() {
        return false;
    }

    public Fragment getSendFragment(){
        return this.sendFragment;
    }

    class HeadsetPlugReceiver extends BroadcastReceiver {
        private HeadsetPlugReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // "state" is 1 when a headset is plugged in and 0 when it is unplugged; intents
            // without it are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 1) { //Headset plugged
                    // 恢复用户上次记录的音量
                    resetVoice();
                    // Clearing the flag lets the next unplug raise the volume again.
                    mRedbagData.isVoiceDialogShow = false;
                    mRedbagData.isHeadsetPlug = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RedbagActivity.this, "插入耳机后将无法播放声波口令", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (intent.getIntExtra("state", 0) == 0) { //headset unplugged
                    mRedbagData.isHeadsetPlug = false;
                    // The flag limits setupVoice to once per plug/unplug cycle; the sticky
                    // delivery at registration counts as the first unplug when no headset is
                    // present.
                    if (!mRedbagData.isVoiceDialogShow) {
                        mRedbagData.isVoiceDialogShow = true;
                        // 设置当前音量至最大规定音量
                        setupVoice();
                    }

                }
            }
        }
    }

    public void showRedPop() {
        receiveFragment.OutsideShowRedPop();
    }

    @Override
    public void onBackPressed() {
        if(sendFragment.isVisible()){
            JDPayBury.onEvent("give_redPacketPage_return_num");
            // The send fragment is removed rather than hidden, and the title is reset to the hall
            // title.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.u235_popwindow_enter, R.anim.u235_popwindow_exit, R.anim.u235_popuwindow_in, R.anim.u235_popuwindow_out).remove(sendFragment).show(receiveFragment).commit();
            titleText.setText("红包大厅");
        } else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving the hall always asks for confirmation; "再逛一会" passes a null
                    // listener, so it only closes the dialog.
                    new CPDialog(RedbagActivity.this).setMsg("确定要离开红包大厅吗?").setOkButton("确定并返回",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRedbagData.isIconStart = false;
                                    finish();
                                }
                            }).setCancelButton("再逛一会", null).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if(mHandler!=null){
            // Stops the ChirpRepeater loop; without this it would keep reposting itself and
            // holding this activity.
            mHandler.removeCallbacks(runnable);
        }
        // Null until the receiver is registered, either in load or after the guide.
        if(headsetPlugReceiver != null){
            unregisterReceiver(headsetPlugReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // While the phrase list is visible, a touch outside it hides the list; otherwise a
            // touch outside the focused input hides the keyboard.
            if (receiveFragment.getPhraseListView() != null && receiveFragment.getPhraseListView().getVisibility() == View.VISIBLE) {
                if (SoftInputUtil.isShowHideView(ev)) {
                    mRedbagData.isOpenPhrase = false;
                    receiveFragment.getPhraseListView().setVisibility(View.GONE);
                }
            } else {
                if (SoftInputUtil.isShouldHideInput(v, ev,deltaHeight)) {
                    SoftInputUtil.hideSoftInput(v.getWindowToken(),this);
                }
            }
        }
        // The event is always passed on, so hiding the list or keyboard does not consume the
        // touch.
        return super.dispatchTouchEvent( ev );
    }
}
