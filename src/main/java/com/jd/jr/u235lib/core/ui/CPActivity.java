/*
 * Base activity that hosts screens in one container view, under a custom window title bar.
 * Subclasses call one setContentViewAndTitle overload during onCreate; that call requests the
 * custom-title feature, sets the layout and binds the title bar that the title setters work on. It
 * also keeps a serializable UIData across recreation, runs a shared progress dialog whose cancel
 * can reset or close the screen, and switches fragments in R.id.fragment_container. Every instance
 * registers for the exit broadcast, asks for location and phone-state permissions, and can cache
 * Gson JSON in SharedPreferences named after its own class.
 */
package com.jd.jr.u235lib.core.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.widget.CPButton;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.dialog.CPProgressDialog;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.title.CPTitleBar;
import com.jd.jr.u235lib.widget.title.entity.CPAction;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.network.NetModel;
import com.wangyin.maframe.OnResultInterruptListener;
import com.wangyin.maframe.ResultHandler;
import com.wangyin.maframe.UIData;
import com.wangyin.maframe.concurrent.CancelListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class CPActivity extends TransitionAnimationActivity implements ActivityInterceptor, OnResultInterruptListener {

    /**
     * Layout ids subclasses can pass to setContentViewAndTitle; the fragment methods and onResume
     * all look up R.id.fragment_container, so any layout used with them has to contain that id.
     */
    public static final int FRAGMENT_LAYOUT = R.layout.u235_common_activity;
    public static final int SCROLL_LAYOUT = R.layout.u235_common_activity_withscroll;

    /**
     * 短信登录的REQUEST_CODE
     */
    public static final int REQUEST_SMS_LOGIN = 0x401;
    public static final int RESULT_SUCCESS = 0x400;
    public static final int RESULT_FAIL = 0x3ff;

    /**
     * Built by initUIData on a fresh start, otherwise read back from the bundle under UIDATA.
     * onSaveInstanceState writes it back under the same key, so the object must survive Java
     * serialization.
     */
    public UIData mUIData = null;

    /**
     * 请求弹窗
     **/
    private CPProgressDialog mProgressDialog = null;

    public static final String UIDATA = "uidata";
    private InputMethodManager imm = null;
    private ExitAPPReciver mExitReciver = null;
    /**
     * One static filter shared by all instances; each activity registers its own receiver with it
     * in onCreate, so a single EXIT_APP broadcast finishes every live CPActivity.
     */
    private static IntentFilter mIntentFilter = new IntentFilter(BroadcastAction.EXIT_APP);

    public TextView mTitleTxt = null;
    public CPButton mTitleRightBtn = null;
    public CPImageView mTitleRightImg = null;
    public CPImageView mTitleLeftImg = null;
    public View mTitleLayout = null;
    public FrameLayout mTitleCustomLayout = null;
    public ViewGroup mTilteBaseLayout = null;
    /**
     * Stays null until bindToTitleBar runs; every title setter checks for null, so calls made
     * before setContentViewAndTitle are silently dropped.
     */
    private CPTitleBar mTitleBar = null;
    private static boolean sAuthOverTimeProcessing = false;

    ScrollView mScrollView = null;

    private OnTitleChangeListener mTitleChangeListener = null;

    // 标题栏左侧返回按钮默认关闭当前页面
    private View.OnClickListener mBackDefaultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Told the plain title text whenever a setter changes it, and only when the title bar exists.
     * A listener set after setContentViewAndTitle misses the initial title.
     */
    public static interface OnTitleChangeListener{
        void onSetTitle(String title);
    }
    /**
     * 设置标题栏回调接口
     * @param listener
     */
    public void setOnTitleChangeListener(OnTitleChangeListener listener){
        mTitleChangeListener = listener;
    }

    /**
     * Returns the application context's Resources with fontScale forced to 1.0, so the system
     * font-size setting does not scale this app's text. updateConfiguration runs only when the
     * scale differs and changes the shared application Resources, not just this activity's.
     * RunningContext.sAppContext must be set before the first call.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Resources rs = RunningContext.sAppContext.getResources();
        if (resources == rs) {
            rs = resources;
        }
        Configuration config = rs.getConfiguration();
        if (1.0f != config.fontScale) {
            config.fontScale = 1.0f;
            rs.updateConfiguration(config, null);
        }
        return rs;
    }

    @Override
    public Object getSystemService(String name) {

        return super.getSystemService(name);
    }

    public void setActions(List<CPAction> actions){
    }

    public void setTitleBarVisible(boolean visible) {
    }
    /**
     * The listener gets only the main title; the subtitle and drawable go to the title bar alone.
     */
    public void setComplexTilte(String title, String subTitle, Drawable other, boolean enableBackBtn){
        if(mTitleBar != null){
            mTitleBar.setComplexTilte(title, subTitle, other, enableBackBtn);
            if(mTitleChangeListener != null){
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }
    /**
     * @param txt
     * @Description: 设置标题栏显示文字
     * void
     */
    public void setSimpleTitle(String txt) {
        if (mTitleBar != null) {
            mTitleBar.setSimpleTitle(txt);
            if(mTitleChangeListener != null){
                mTitleChangeListener.onSetTitle(txt);
            }
        }
    }

    public void setSimpleTitle(String txt, int subTextGravity) {
        if (mTitleBar != null) {
            mTitleBar.setSimpleTitle(txt, subTextGravity);
            if(mTitleChangeListener != null){
                mTitleChangeListener.onSetTitle(txt);
            }
        }
    }

    /**
     * 设置标题栏下面的分隔线的可见性
     *
     * @param visibility
     */
    public void setTitleDividerVisibility(boolean visibility) {
        if (mTitleBar != null) {
            mTitleBar.setTitleDividerVisiable(visibility);
        }
    }

    public void setCustomTitle(View customTile) {
        if (mTitleBar != null) {
            mTitleBar.setCustomTitle(customTile);
        }
    }

    /**
     * requestWindowFeature has to come before setContentView or Android throws, so this must run
     * once, before any content is set. This overload passes colour 0 to the title bar.
     */
    protected void setContentViewAndTitle(int fragmentLayout, CharSequence titles) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(fragmentLayout);
        bindToTitleBar(titles, 0);
    }

    protected void setContentViewAndTitle(View fragmentLayout, ViewGroup.LayoutParams lp, CharSequence titles, int colorMune) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(fragmentLayout, lp);
        bindToTitleBar(titles, colorMune);
    }

    /**
     * 设置布局文件和标题的资源文件
     * @param fragmentLayout
     * @param titles
     */
    public void setContentViewAndTitle(int fragmentLayout, CharSequence titles, int colorMune) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(fragmentLayout);
        bindToTitleBar(titles, colorMune);
    }

    /**
     * @param color void
     * @Description: TitleBar 颜色
     */
    public void setTitleBarColor(int color) {
        if (mTitleBar != null) {
            mTitleBar.setTitleBarColor(color);
        }
    }

    /**
     * setFeatureInt can install the custom title layout only because FEATURE_CUSTOM_TITLE was
     * requested first. The title bar's sub-views are then cached in public fields, and the left
     * image closes the activity unless a subclass replaces its listener. A null or empty title
     * leaves the bar's text unchanged, but the colour is applied every time, including 0.
     */
    private void bindToTitleBar(CharSequence titles, int colorMune) {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.u235_common_title_bar);
        mTitleBar = (CPTitleBar)findViewById(R.id.title_bar);
        mTitleLayout = mTitleBar.getTitleLayout();
        mTitleTxt = mTitleBar.getTitleTxt();
        mTitleRightBtn = mTitleBar.getTitleRightBtn();
        mTitleRightImg = mTitleBar.getTitleRightImg();
        mTilteBaseLayout = mTitleBar.getTilteBaseLayout();
        mTitleCustomLayout = mTitleBar.getTitleCustomLayout();
        mTitleLeftImg = mTitleBar.getTitleLeftImg();
        mTitleLeftImg.setOnClickListener(mBackDefaultClick);
        if (!TextUtils.isEmpty(titles)) {
            mTitleBar.setSimpleTitle(titles.toString());
            if(mTitleChangeListener != null){
                mTitleChangeListener.onSetTitle(titles.toString());
            }
        }
        mTitleBar.setTitleBarColor(colorMune);
    }

    /**
     * Screen metrics and mUIData are set before super.onCreate, so they are already in place when
     * super recreates saved fragments. The class loader is set on the bundle so the UIData
     * subclass can be deserialized with the app's classes. On recreation, onRestoreInstanceState
     * restores mUIData again, so postRestoreUIData runs twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initScreenParm();
        if (savedInstanceState == null) {
            mUIData = initUIData();
        } else {
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
            postRestoreUIData(savedInstanceState);
        }

        super.onCreate(savedInstanceState);
        // start() uses this manager to hide the keyboard, so starting an activity before onCreate
        // would fail.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mExitReciver =new ExitAPPReciver();
        registerReceiver(mExitReciver,mIntentFilter);

        requestBuryPermission();
    }

    //开启外联权限
    private static final int REQUEST_EXTERNAL_PHONE_STATE = 3;
    //要申请的权限
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    //权限是否开启
    List<String> mPermissionList = new ArrayList<>();

    /**
     * 开启权限
     */
    private void requestBuryPermission() {
        // Runtime permission prompts exist from API 23 on; earlier versions grant at install. The
        // list is rebuilt on each call and holds only the permissions still missing, so nothing is
        // requested when both are granted. Because onCreate calls this, every new screen asks
        // again for whatever is still denied.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) { //未授予的权限为空，表示都授予了
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), REQUEST_EXTERNAL_PHONE_STATE);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Cancels network requests tagged with this activity before teardown; the receiver
        // registered in onCreate is removed after super.
        NetModel.cancel(this);
        super.onDestroy();
        if (mExitReciver != null) {
            unregisterReceiver(mExitReciver);
        }
    }

    @Override
    protected void onStop() {
        RunningContext.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RunningContext.onActivityStart();
    }

    /**
     * The container is looked up only while no scroll view is known, so one set through
     * setScrollView is kept. It is adopted only when R.id.fragment_container is itself a
     * ScrollView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 增加scrollView支持
        if (mScrollView == null) {
            View view = findViewById(R.id.fragment_container);
            if (view instanceof ScrollView) {
                mScrollView = (ScrollView) view;
            }
        }

        if (!needGesture()) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void startActivity(Intent intent) {
        start(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        start(intent, requestCode);
    }

    /**
     * Both startActivity and startActivityForResult land here; startActivity passes -1, which
     * Android treats as no result expected. The focused view's soft keyboard is hidden first.
     */
    private void start(Intent intent, int requestCode) {

        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {

        // dismissProgress does nothing once isFinishing is true, so it must run before
        // super.finish sets that state.
        dismissProgress();
        super.finish();
    }

    /**
     * Replaces the container content with no back-stack entry. commitAllowingStateLoss lets this
     * run after onSaveInstanceState, but the change can be lost if the activity is then recreated.
     * It does nothing while finishing.
     */
    public void startFirstFragment(Fragment f){
        if(!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.fragment_container, f);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The class name is both the fragment tag and the back-stack entry name; backToStackFragment
     * and getLastFragmentName depend on that. The four animations are enter, exit, pop-enter and
     * pop-exit.
     */
    public void startFragment(Fragment f) {
        if(!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.u235_push_right_in, R.anim.u235_push_left_out, R.anim.u235_push_left_in, R.anim.u235_push_right_out);
            ft.replace(R.id.fragment_container, f, f.getClass().getName());
            ft.addToBackStack(f.getClass().getName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * No back-stack entry is added, so Back skips this fragment; the pop animations repeat the
     * forward ones.
     */
    public void startFragmentWithoutHistory(Fragment f) {
        if(!isFinishing()){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.u235_push_right_in, R.anim.u235_push_left_out, R.anim.u235_push_right_in, R.anim.u235_push_left_out);
            ft.replace(R.id.fragment_container, f);
            ft.commitAllowingStateLoss();
        }
    }

    public void backToFragment() {
        try{
            FragmentManager fm = getSupportFragmentManager();
            // The pop is asynchronous; any exception it throws is ignored.
            fm.popBackStack();
        }catch (Exception e){}
    }

    /**
     * Synchronously pops the whole back stack until popBackStackImmediate returns false. It then
     * reuses a remaining fragment whose class name matches exactly, otherwise creating one through
     * newInstance, which needs a public no-argument constructor, and puts it in the container
     * without a back-stack entry. Any exception is ignored, even if the stack has already been
     * cleared.
     */
    public void backToFragment(Class<? extends Fragment> clazz) {
        String classzz = clazz.getName();
        FragmentManager fm = getSupportFragmentManager();
        try{
            boolean result =  true;
            do {
                result = fm.popBackStackImmediate();
            }
            while (result);

            List<Fragment> list = fm.getFragments();
            Fragment f = null;
            if(list != null && list.size() > 0){
                for (Fragment fragment : list) {
                    if(fragment != null && fragment.getClass().getName().compareTo(classzz) == 0) {
                        f = fragment;
                        break;
                    }
                }
            }
            if(f == null ){
                f = clazz.newInstance();
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.fragment_container, f);
            ft.commitAllowingStateLoss();
        }catch(Exception e){}
    }

    /**
     * When startFragment added a fragment tagged with this class name, popBackStack with flag 0
     * pops only the entries above it, so that fragment ends up on top. Otherwise it clears the
     * stack and rebuilds just as backToFragment does, but prints the exception.
     */
    public void backToStackFragment(Class<? extends Fragment> clazz) {
        String classzz = clazz.getName();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmnet = fm.findFragmentByTag(classzz);
        if (fragmnet != null) {
            fm.popBackStack(classzz, 0);
        } else {
            try {
                boolean result =  true;
                do {
                    result = fm.popBackStackImmediate();
                }while (result);
                List<Fragment> list = fm.getFragments();
                Fragment f = null;
                if(list != null && list.size() > 0){
                    for (Fragment fragment : list) {
                        if(fragment != null && fragment.getClass().getName().compareTo(classzz) == 0) {
                            f = fragment;
                            break;
                        }
                    }
                }
                if(f == null ){
                    f = clazz.newInstance();
                }

                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.replace(R.id.fragment_container, f);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares against the name of the top back-stack entry. An empty stack gives "", so it never
     * matches a non-empty name.
     */
    protected boolean isCurrentFragment(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            String currentFragmentName = getLastFragmentName();
            return currentFragmentName.equals(name);
        }
    }

    protected String getLastFragmentName() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        return count == 0 ? "" : getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
    }

    /**
     * Overloads without a listener default cancelType to 0, which makes the dialog non-cancelable;
     * overloads with a listener default to 1.
     */
    protected void showProgress(String msg) {
        showProgress(msg, false, null, 0);
    }

    protected void showProgress(String msg, CancelListener cancelListener) {
        showProgress(msg, false, cancelListener, 1);
    }

    protected void showProgress(String msg, CancelListener cancelListener, int cancelable) {
        showProgress(msg, false, cancelListener, cancelable);
    }

    protected void showProgress(String msg, int cancelable) {
        showProgress(msg, false, null, cancelable);
    }

    /**
     * Same as showProgress, but checks connectivity first and returns false without showing
     * anything when offline.
     */
    public boolean showNetProgress(String msg) {

        return showProgress(msg, true, null, 0);
    }

    public boolean showNetProgress(String msg, CancelListener cancelListener) {

        return showProgress(msg, true, cancelListener, 1);
    }

    public boolean showNetProgress(String msg, CancelListener cancelListener, int cancelable) {

        return showProgress(msg, true, cancelListener, cancelable);
    }

    /**
     * When checkNet is set and the network is down, it shows a toast and returns false. The dialog
     * can be cancelled only when a listener is given or cancelType is non-zero. On cancel, pending
     * results for this activity are cancelled and the listener gets cancelType; then 2 replaces
     * the container with ErrorFragment, 3 finishes the activity, and any other value does nothing
     * more. Each call replaces the previous cancel listener. An empty message falls back to the
     * common loading string.
     */
    public boolean showProgress(String msg, boolean checkNet, final CancelListener listener, final int cancelType) {

        if (checkNet && !RunningContext.checkNetWork()) {
            CPToast.makeText(getString(R.string.error_net_unconnect)).show();
            return false;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CPProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.setCancelable(((listener != null) || (cancelType != 0)) ? true : false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ResultHandler.cancel(CPActivity.this);
                if (listener != null) {
                    listener.onCancel(cancelType);
                }

                switch (cancelType) {
                    case 2:
                        startFirstFragment(new ErrorFragment());
                        break;
                    case 3:
                        CPActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
        mProgressDialog.show();
        return true;
    }

    public void dismissProgress() {
        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs the same connectivity check as showProgress, with the toast, but without a dialog.
     */
    public boolean checkNetWork() {
        if (!RunningContext.checkNetWork()) {
            CPToast.makeText(getString(R.string.error_net_unconnect)).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResultInterrupt(int interruptCode, String interruptMessage) {
    }

    /**
     * The class loader is set before super so the bundle is prepared for this app's classes.
     * mUIData goes in after super under UIDATA, and RunningContext writes its own state too, which
     * postRestoreUIData reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.setClassLoader(this.getClass().getClassLoader());
        super.onSaveInstanceState(outState);
        outState.putSerializable(UIDATA, mUIData);

        RunningContext.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        savedInstanceState.setClassLoader(this.getClass().getClassLoader());
        super.onRestoreInstanceState(savedInstanceState);
        mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
        postRestoreUIData(savedInstanceState);
    }

    /**
     * Finishes the owning activity when an EXIT_APP broadcast arrives.
     */
    class ExitAPPReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BroadcastAction.EXIT_APP))
            {
                CPActivity.this.finish();
            }
        }
    }

    // -------------------------------- Interceptor --------------------------------
    @Override
    public boolean needLogin() {
        // Default interceptor answers: login required, real-name check off, foreign real-name
        // allowed, network not required, gesture on. Subclasses override the ones they need.
        return true;
    }

    @Override
    public boolean needRealName() {
        return false;
    }

    @Override
    public boolean supportForeignRealName(){
        return true;
    }

    @Override
    public boolean needNetwork() {
        return false;
    }

    @Override
    public boolean needGesture(){
        return true;
    }

    /**
     * Called only from onCreate when there is no saved state; its result becomes mUIData.
     */
    protected abstract UIData initUIData();

    /**
     * Runs after mUIData has been restored; an override should call super so RunningContext also
     * gets its state back.
     */
    protected void postRestoreUIData(Bundle savedInstanceState) {
        RunningContext.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * @Description: 执行加载数据
     * void
     */
    protected void load() {
    }

    /**
     * @param key
     * @param value
     * @Description: 设置本地存储的数据
     * void
     */
    protected void setCacheData(String key, Object value) {
        // The preferences file is named after the concrete class, so each activity class has its
        // own store and cannot see another's keys. The value is stored as Gson JSON; a null value
        // is stored as the text "null". commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * @param key
     * @param clazz
     * @return Object
     * @Description: 获取缓存数据
     */
    protected Object getCacheData(String key, Class<?> clazz) {
        SharedPreferences sp = getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
        // A missing key yields "", for which Gson returns null; malformed JSON makes Gson throw.
        String json = sp.getString(key, "");
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * @param key
     * @param type
     * @return Object
     * @Description: 获取缓存数据
     */
    protected Object getCacheList(String key, Type type) {
        // Takes a Type instead of a Class so generic collections can be rebuilt with their element
        // type.
        SharedPreferences sp = getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * @param key
     * @param value
     * @return boolean
     * @Description: 是否包含指定缓存数据
     */
    protected boolean containCacheData(String key, Object value) {
        // Compares JSON text, so it is true only when both values serialize to the same string,
        // field order included. A missing key gives "", which Gson output never equals.
        SharedPreferences sp = getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        Gson gson = new Gson();
        String newjson = gson.toJson(value);
        return json.equals(newjson) ? true : false;
    }

    public void setScrollView(ScrollView vie) {
        this.mScrollView = vie;
    }

    public void scrollToView(View v) {
        // Default delay of 700 ms before checking.
        scrollToView(v, 700);
    }

    /**
     * @param v     void
     * @param delay
     * @Description: 软键盘弹出，定位到指定的View
     */
    public void scrollToView(final View v, int delay) {
        // After the delay, if the view's top on screen lies below the scroll view height minus 10
        // px, it scrolls so that the view's bottom lines up with that limit. Example: height 800
        // gives a limit of 790; a view at screen y 900 with getBottom 1000 scrolls to y 210.
        // Nothing happens when either the view or the scroll view is null.
        if (v != null && mScrollView != null) {
            mScrollView.postDelayed(new Runnable() {
                public void run() {
                    int height = mScrollView.getHeight() - 10;
                    int viewH = v.getBottom();
                    int location[] = {-1, -1};
                    v.getLocationOnScreen(location);// 计算view的坐标
                    if (location[1] > height) {
                        mScrollView.scrollTo(0, viewH - height);
                    }

                    return;
                }
            }, delay);
        }
    }


    /**
     * The static screen values are measured only while any of them is 0, so the first activity
     * fills them and later rotations do not update them.
     */
    public void initScreenParm() {
        if (RunningContext.sScreenHeight == 0 || RunningContext.sScreenWidth == 0 || RunningContext.sScreenDpi == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RunningContext.sScreenHeight = metrics.heightPixels;
            RunningContext.sScreenWidth = metrics.widthPixels;
            RunningContext.sScreenDpi = metrics.densityDpi;
        }
    }

    /**
     * Returns null until setContentViewAndTitle has run.
     */
    public CPTitleBar getTitleBar(){
        return mTitleBar;
    }
}
