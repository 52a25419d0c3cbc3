/*
 * Shows one red packet's detail: the sender avatar and greeting, the amount the user received, a
 * status line and the list of people who grabbed it. onCreate binds the views, reads the order id
 * and flags from the intent, creates the presenter, whose constructor hands itself back through
 * setPresenter, and then requests the detail. The request's handler stores the returned result and
 * calls setData. setData fills the whole page on the first success and afterwards only refreshes
 * the status text. Clicks on back, the my-red-packet entry and the reward link either finish the
 * page or open another screen.
 */
package com.jd.jr.u235lib.pages.ui.redbag_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.jr.u235lib.browser.CPBrowserActivity;
import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.entity.RedbagGrabListBean;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.RedbagDetailParam;
import com.jd.jr.u235lib.pages.ui.redbag_my.MyRedbagActivity;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.image.RoundCutter;
import com.jd.jr.u235lib.widget.view.NoScrollRecyclerView;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.wangyin.maframe.TypedResultHandler;
import com.wangyin.maframe.UIData;

import java.util.List;

/**
 * 红包 详情页面
 */
public class RedbagDetailActivity extends CPActivity implements View.OnClickListener,RedagDetailContract.View {
    private ImageView backView;// 后退一步
    private TextView titleView;// 头部Title
    private TextView myRedbagView;// 我的红包（查看）
    private CPImageView avatorImg;// 头像
    private TextView redbagTitle;// 红包主题
    private ScrollView mScrollView;
    private TextView redbagReceiveWho;// 领取谁的红包
    private TextView moneyTxt;// 领取金额
    private TextView redbagReceiveInfo;// 领取红包信息（2/3领取了该红包 等文字信息）
    private TextView redbagMoneySaveTip;// 领取金额（赚/省）
    private TextView redbagMoneyUrl;// 储存金额的url地址
    private LinearLayout receiveZone;// 领取金额整块view
    private TextView receiveOver;//红包领取完文字

    private LinearLayout moneySaveLine;// 金额省（赚）内容区域
    private NoScrollRecyclerView recyclerView;// 已领取列表
    private RedbagListAdapters redbagAdapter;// 金额列表的适配器
	private RedagDetailContract.Presenter mPresenter;

    private List<RedbagGrabListBean> grabList;// 领取列表
    /**
     * Only selects which analytics event fetchIntent records.
     */
    private boolean isSnag;// 是否抢到红包
    /**
     * When true, fetchIntent hides the my-red-packet entry.
     */
    private boolean isListInto;// 判断是否是列表点击过来
    private String merOrderId;// 订单号
    /**
     * Filled from the intent, then replaced by each successful response; setData and the
     * reward-link click read it.
     */
    RedbagDetailResult redbagDetail;

    /**
     * False until setData has drawn the full page once; after that, setData takes the status-only
     * branch.
     */
    private boolean isInit;// 是否初始化
    /**
     * Only written in onStop, where it is reset to zero.
     */
    private int repeatCount;
    /**
     * Copied from each successful result.
     */
    boolean drawOver;
    /**
     * Created in onCreate; onStop uses it to drop any pending detailRunnable.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u235_activity_redbag_detail);
        this.mHandler = new Handler();
        // initView must run first, because initRecyclerView, fetchIntent and registerListener all
        // use the views it looks up.
        initView();
        initRecyclerView();
        fetchIntent();
        registerListener();
        // The presenter is not kept here; its constructor calls setPresenter, which sets
        // mPresenter, so this must come before initData or getRedbagDetail has no presenter to
        // call.
        new RedbagDetailPresenter(this,this,new U235Model(this));
        initData();
    }


    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending detailRunnable so no detail request starts after the page stops; the
        // counter also restarts from zero.
        if (mHandler != null) {
            mHandler.removeCallbacks(detailRunnable);
        }
        repeatCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        backView = findViewById(R.id.iv_activity_redbag_detail_back);
        titleView = findViewById(R.id.tv_activity_redbag_detail_head);
        mScrollView = findViewById(R.id.sv_activity_redbag_detail);

        myRedbagView = findViewById(R.id.iv_activity_redbag_detail_my_redbag);
        avatorImg = findViewById(R.id.iv_activity_redbag_detail_avatar);
        redbagTitle = findViewById(R.id.tv_activity_redbag_detail_title);

        redbagReceiveWho = findViewById(R.id.tv_activity_redbag_detail_who);
        moneyTxt = findViewById(R.id.tv_activity_redbag_detail_money);
        redbagMoneySaveTip = findViewById(R.id.tv_activity_redbag_detail_money_save);
        redbagMoneyUrl = findViewById(R.id.tv_activity_redbag_detail_money_save_url);

        redbagReceiveInfo = findViewById(R.id.tv_activity_redbag_detail_receive_info);
        receiveZone = (LinearLayout) findViewById(R.id.ll_activity_redbag_detail_receive);
        receiveOver = (TextView)findViewById(R.id.tv_activity_redbag_detail_receive_over);

        moneySaveLine = (LinearLayout)findViewById(R.id.ll_activity_redbag_detail_money_save);
        recyclerView = (NoScrollRecyclerView) findViewById(R.id.rv_activity_redbag_detail_list);
    }

    /**
     * intent传值
     */
    private void fetchIntent() {
        // With no extras every field keeps its default: a null order id and detail, and both flags
        // false.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A detail passed in is not drawn here; setData runs only after the request succeeds,
            // and that success replaces this value.
            redbagDetail = (RedbagDetailResult) bundle.getSerializable("redbagDetail");
            merOrderId = bundle.getString("merOrderId");
            isSnag = bundle.getBoolean("isSnag");
            isListInto = bundle.getBoolean("isListInto");
            //判断列表详情
            if (isListInto){
                myRedbagView.setVisibility(View.GONE);
            }else{
                myRedbagView.setVisibility(View.VISIBLE);
            }
            //获取红包
            if (isSnag){
                JDPayBury.onEvent("get_redPacket_to_detail_pageNum");//有抢成功页面数量
            }else{
                JDPayBury.onEvent("notGet_redPacket_to_detail_pageNum");//没抢成功页面数量
            }
        }
    }

    private void initData(){
        getRedbagDetail();
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new U235LayoutManager(this));
        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        redbagAdapter = new RedbagListAdapters(this);
        recyclerView.setAdapter(redbagAdapter);
    }

	/**
	 * Does nothing while redbagDetail is null. The first call draws everything; later calls only
	 * replace the status text, leaving the header, amount and list as first drawn.
	 */
	final void setData(){
        if (redbagDetail != null){
			if(isInit) {

                // A later response with an empty bagStTxt keeps the previous text instead of
                // blanking it.
                if (!TextUtils.isEmpty(redbagDetail.bagStTxt)) {
                    redbagReceiveInfo.setText(redbagDetail.bagStTxt);
                }
                grabList = redbagDetail.grabList;
                if (redbagAdapter != null && grabList != null && ListUtil.isNotEmpty(grabList)) {
                }
            }else{

                avatorImg.setImageUrl(redbagDetail.headImg, R.drawable.u235_ic_avatar_default, new RoundCutter());
                // An empty sendContent shows the default greeting instead.
                redbagTitle.setText(TextUtils.isEmpty(redbagDetail.sendContent) ? "让红包飞起来" : redbagDetail.sendContent);
                receiveOver.setVisibility(View.GONE);
                receiveZone.setVisibility(View.VISIBLE);
                //是否有领取金额
                if (redbagDetail.amount != null && !TextUtils.isEmpty(redbagDetail.amount)) {
                    redbagReceiveWho.setText(redbagDetail.title);
                    moneyTxt.setText(redbagDetail.amount);
                    redbagMoneySaveTip.setText(redbagDetail.awardDesc);
                    redbagMoneyUrl.setVisibility(View.VISIBLE);
                } else {
                    redbagReceiveWho.setVisibility(View.GONE);
                    moneyTxt.setVisibility(View.GONE);
                    moneySaveLine.setVisibility(View.GONE);
                }

                redbagReceiveInfo.setText(redbagDetail.bagStTxt);
                grabList = redbagDetail.grabList;
                // A null or empty grab list hides the list view rather than showing an empty one.
                if (grabList != null && ListUtil.isNotEmpty(grabList)) {
                    redbagAdapter.updateList(grabList);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                // Set last, so the full branch runs once per activity instance.
                isInit =true;
			}


        }
    }

    private void registerListener(){
        backView.setOnClickListener(this);
        myRedbagView.setOnClickListener(this);
        redbagMoneyUrl.setOnClickListener(this);
    }

    /**
     * Three independent checks; the ids are distinct, so each click matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_activity_redbag_detail_back){
            finish();
        }
        if (v.getId() == R.id.iv_activity_redbag_detail_my_redbag){
            //埋点
            JDPayBury.onEvent("my_redPacket_in_detailPage_num");//我的红包入口在详情页面
            Intent it = new Intent();
            it.setClass(this,MyRedbagActivity.class);
            startActivity(it);
        }
        if (v.getId() == R.id.tv_activity_redbag_detail_money_save_url){
            Intent it = new Intent();
            // The URL is read from redbagDetail at click time, that is, from the latest successful
            // response.
            it.putExtra("url",redbagDetail.awardUrl);
            it.setClass(this,CPBrowserActivity.class);
            startActivity(it);
        }
    }


    /**
     * 获取红包详情
     */
    final void getRedbagDetail(){
        RedbagDetailParam param = new RedbagDetailParam();
        param.merOrderId = merOrderId;
        TypedResultHandler<RedbagDetailResult,String,ControlInfo> handler = new TypedResultHandler<RedbagDetailResult, String, ControlInfo>(){

            @Override
            protected void onInternalVerifyFailure(String message) {
                showNetworkError();
            }

            @Override
            protected boolean onStart() {
                // Shows the progress indicator for this handler and passes its result back as
                // onStart's answer to the framework.
                return showNetProgress(null,this);
            }
            @Override
            protected void onFinish() {
                dismissProgress();
            }

            @Override
            protected void onSuccess(RedbagDetailResult result, String message) {
                super.onSuccess(result, message);
                // The response is stored before setData runs, because setData reads redbagDetail
                // rather than taking an argument.
                redbagDetail = result;
				drawOver = result.drawOver;
                setData();
            }

            @Override
            protected void onFailure(int resultCode, String message) {
                super.onFailure(resultCode, message);
                // On failure the server message is shown as a toast, and the page keeps whatever
                // it showed before.
                CPToast.makeText(message).show();
            }

            // The variants that carry ControlInfo forward to the two-argument ones, so both
            // callback paths end in the same handling.
            @Override
            protected void onSuccess(RedbagDetailResult result, String message, ControlInfo control) {
                super.onSuccess(result, message, control);
                onSuccess(result, message);
            }

            @Override
            protected void onFailure(int resultCode, String message, ControlInfo control) {
                super.onFailure(resultCode, message, control);
                onFailure(resultCode, message);
            }
        };
        mPresenter.getRedbagDetail(param,handler);
    }

    /**
     * When run, repeats the whole detail request; onStop removes it from mHandler.
     */
    private Runnable detailRunnable = new Runnable() {
        @Override
        public void run() {
            getRedbagDetail();
        }
    };

    @Override
    public boolean isViewAdded() {
        return false;
    }

    /**
     * Reached when the handler reports an internal verify failure.
     */
    @Override
    public void showNetworkError() {
        CPToast.makeText("网络异常，请检查您的网络~").show();
    }

    @Override
    public void sendRedbagSuccess(RedbagDetailResult result) {

    }

    /**
     * Called from the presenter's constructor; until then mPresenter is null.
     */
    @Override
    public void setPresenter(RedagDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void sendRedbagFail(String msg) {

    }

    @Override
    public void dismissUINetProgress() {

    }

    @Override
    public boolean showUINetProgress(String msg) {
        return false;
    }
}
