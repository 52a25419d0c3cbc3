/*
 * Shows a red packet's detail page. It reads the packet id and channel from the launching Intent,
 * builds the header views and the grab-record list, then asks a RedPacketDetailPresenter to fetch
 * the detail. Constructing that presenter hands it back through setPresenter, which is the only
 * place mPresenter is set, so that must happen before initData. Results arrive through
 * redPacketDetailSuccess or redPacketDetailFail, which either fill the page or fall back to the
 * default view.
 */
package com.jd.jr.u235lib.activity.packetdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jd.jr.u235lib.activity.RPBaseActivity;
import com.jd.jr.u235lib.adapter.GrabRedPacketListAdapter;
import com.jd.jr.u235lib.network.bean.GrabRedPackInfo;
import com.jd.jr.u235lib.network.bean.RedPacketDetail;
import com.jd.jr.u235lib.views.PicassoCircleTransform;
import com.jd.jr.u235lib.views.RPNavigationBar;
import com.jd.jr.u235lib.views.RecycleViewDivider;
import com.jd.lib.sonicredpacket.R;

import java.util.List;

/**
 * Description: 红包详情页
 *
 */

public class RedPacketDetailActivity extends RPBaseActivity implements RedPacketDetailContract.View {
    private RecyclerView mGrabListView;
    private RPNavigationBar mNavBar;
    private TextView mRedPacketTitle;
    private TextView mRedPacketSubtitle;
    private TextView mRedPacketRecordTip;

    private ImageView mAvatarImg;

    /**
     * Replaced on each successful response, and the adapter is built from this same list object.
     */
    private List<GrabRedPackInfo> mRedPacketList;
    private GrabRedPacketListAdapter mListAdapter;

    /**
     * Both come from the Intent extras channelSource and packetId. They stay null if there is no
     * Intent and are sent unchanged on every request and refresh.
     */
    private String mChannel;
    private String mRedPacketId;

    private RedPacketDetailContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_red_packet_detail);
        //获取Intent中带来的数据
        fetchIntent();
        //初始化控件
        initViews();
        //注册侦听器
        registerListener();
        //拉取网络数据
        new RedPacketDetailPresenter(this, this);
        // Must follow the presenter construction above, since that constructor's setPresenter call
        // is what makes mPresenter non-null here.
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mRedPacketId = intent.getStringExtra("packetId");
            mChannel = intent.getStringExtra("channelSource");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mNavBar = (RPNavigationBar) findViewById(R.id.nv_activity_red_packet_detail);
        mNavBar.setTitle(R.string.rp_packet_detail_title);

        mAvatarImg = (ImageView) findViewById(R.id.iv_activity_packet_detail_avatar);
        mRedPacketTitle = (TextView) findViewById(R.id.tv_activity_packet_detail_title);
        mRedPacketSubtitle = (TextView) findViewById(R.id.tv_activity_packet_detail_subtitle);
        mRedPacketRecordTip = (TextView) findViewById(R.id.tv_activity_packet_detail_receive_info);
        mGrabListView = (RecyclerView) findViewById(R.id.rv_activity_packet_detail_record_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mGrabListView.setLayoutManager(linearLayoutManager);
        mGrabListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, R.drawable.rp_divider_red_packet_list));
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        mPresenter.redPacketDetailRequest(mChannel, mRedPacketId);
    }

    private void registerListener() {
        // mNavBar is assigned in initViews, so onCreate calls this only after initViews; the nav
        // button acts like the back key.
        mNavBar.setNavAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void setPresenter(RedPacketDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void refreshPage() {
        // Repeats the first request with the same channel and packet id.
        initData();
    }

    @Override
    public void redPacketDetailSuccess(RedPacketDetail.ResponseBean responseBean) {
        // A null body is treated as failure and shows the default view; otherwise the default view
        // is hidden before the header and list are filled.
        if (responseBean != null) {
            hideDefaultView();
            //request image
            Picasso.with(this).load(responseBean.imageUrl).transform(new PicassoCircleTransform()).into(mAvatarImg);
            // sendUserId is the single argument given to the rp_packet_detail_user_title format
            // string.
            mRedPacketTitle.setText(String.format(getString(R.string.rp_packet_detail_user_title), responseBean.sendUserId));
            mRedPacketSubtitle.setText(responseBean.wishing);
            mRedPacketRecordTip.setText(responseBean.redPackDesc);

            mRedPacketList = responseBean.grabRedPackInfoList;
            // A new adapter is created on each success, so a refresh replaces the whole list
            // shown.
            mListAdapter = new GrabRedPacketListAdapter(this, mRedPacketList);
            mGrabListView.setAdapter(mListAdapter);
        } else {
            showDefaultView();
        }
    }

    @Override
    public void redPacketDetailFail() {
        showDefaultView();
    }

    /**
     * 弹框，关闭
     */
    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    /**
     * 弹框，开启
     */
    @Override
    public boolean showUINetProgress(String tip) {
        showProgress(tip);
        return true;

    }

    @Override
    public boolean isViewAdded() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view makes responses that arrive later skip the view calls,
        // because each of them checks mView for null.
        mPresenter.detachView();
        super.onDestroy();
    }
}
