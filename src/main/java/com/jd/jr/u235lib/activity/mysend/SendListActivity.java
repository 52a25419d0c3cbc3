/*
 * Shows the current user's sent red packet records: a header with avatar, title and totals, and a
 * paged list below it. onCreate reads the user, channel and system from the Intent and builds the
 * views. It then creates a SendListPresenter, which registers itself through setPresenter, and
 * asks for page 1. Scrolling near the end triggers further page requests through the pagination
 * listener, gated by mIsLoading and mIsLastPage. Each successful page appends to
 * mSendRedPacketList and refreshes the adapter. A failure shows the error view, and tapping it
 * calls initData again.
 */
package com.jd.jr.u235lib.activity.mysend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jd.jr.u235lib.activity.RPBaseActivity;
import com.jd.jr.u235lib.adapter.PaginationOnScrollListener;
import com.jd.jr.u235lib.adapter.SendRedPacketListAdapter;
import com.jd.jr.u235lib.network.bean.SendRedPacketInfo;
import com.jd.jr.u235lib.network.bean.SendRedPacketList;
import com.jd.jr.u235lib.utils.LogUtil;
import com.jd.jr.u235lib.views.PicassoCircleTransform;
import com.jd.jr.u235lib.views.RPNavigationBar;
import com.jd.jr.u235lib.views.RecycleViewDivider;
import com.jd.lib.sonicredpacket.R;

import java.util.ArrayList;
import java.util.List;

public class SendListActivity extends RPBaseActivity implements SendListContract.View {


    private RPNavigationBar mNavBar;

    private ImageView mAvatarImg;

    private TextView mRedPacketTitleTxt;
    private TextView mRedPacketAmountTxt;
    private TextView mRedPacketCountTxt;

    private RecyclerView mSendListView;

    /**
     * The same list instance is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged updates the shown rows.
     */
    private List<SendRedPacketInfo> mSendRedPacketList;

    private SendRedPacketListAdapter mListAdapter;

    SendListContract.Presenter mPresenter;

    /**
     * Used both as the request page size and to turn the loaded item count into the next page
     * number.
     */
    private final int LIST_PAGE_SIZE = 20;

    String mUserId;

    String mChannel;

    String mUserSystem;

    int mCurrentPage = 1;

    boolean mIsLastPage;

    boolean mIsLoading;

    /**
     * Shared by the RecyclerView and the pagination listener, so the listener counts exactly the
     * items the list holds.
     */
    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);

    /**
     * 分页加载监听
     */
    PaginationOnScrollListener mPaginationOnScrollListener = new PaginationOnScrollListener(mLinearLayoutManager) {
        @Override
        protected void loadMoreItems() {

            // Set before the request so the listener does not ask again while this page is in
            // flight; cleared by either result callback.
            mIsLoading = true;
            // Page number comes from integer division of loaded items. For example, 20 items give
            // 20/20+1 = 2, and 25 items give 25/20+1 = 2.
            mCurrentPage = mLinearLayoutManager.getItemCount() / LIST_PAGE_SIZE + 1;
            LogUtil.i("currentPage = " + mCurrentPage);
            mPresenter.sendListRequest(mChannel
                    , mUserId
                    , mUserSystem
                    , mCurrentPage
                    , LIST_PAGE_SIZE);
        }

        @Override
        public boolean isLastPage() {
            // Becomes true once a response reports lastPage, which stops further loadMoreItems
            // calls.
            return mIsLastPage;
        }

        @Override
        public boolean isLoading() {
            return mIsLoading;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, because the views looked up there live in this layout, which
        // the base class adds to the window.
        setContentView(R.layout.rp_activity_send_list);
        // Read before initData, since the request uses these extras; missing extras stay null and
        // are sent as they are.
        fetchIntent();
        initViews();
        registerListener();


        // The instance is not kept here; its constructor calls setPresenter, which fills
        // mPresenter before initData uses it.
        new SendListPresenter(this, this);


        initData();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getStringExtra("userId");
            mChannel = intent.getStringExtra("channelSource");
            mUserSystem = intent.getStringExtra("userSystem");
        }
    }


    /**
     * 初始化UI
     */
    private void initViews() {
        mNavBar = (RPNavigationBar) findViewById(R.id.nv_activity_send_list);
        mNavBar.setTitle(R.string.rp_send_record_title);

        mAvatarImg = (ImageView) findViewById(R.id.iv_activity_send_list_avatar);

        mRedPacketTitleTxt = (TextView) findViewById(R.id.tv_activity_send_list_title);
        mRedPacketAmountTxt = (TextView) findViewById(R.id.tv_activity_send_list_amount);
        mRedPacketCountTxt = (TextView) findViewById(R.id.tv_activity_send_list_count);

        mSendListView = (RecyclerView) findViewById(R.id.rv_activity_send_list_record_list);
        mSendRedPacketList = new ArrayList<SendRedPacketInfo>();
        mSendListView.setLayoutManager(mLinearLayoutManager);

        // The divider drawable comes from RecycleViewDivider with the HORIZONTAL constant as
        // given.
        mSendListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, R.drawable.rp_divider_red_packet_list));

        mListAdapter = new SendRedPacketListAdapter(this, mSendRedPacketList);

        mSendListView.setAdapter(mListAdapter);
    }

    private void registerListener() {
        mNavBar.setNavAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSendListView.addOnScrollListener(mPaginationOnScrollListener);
    }

    private void initData() {
        // Marks a load in progress so a scroll event during the first request does not start a
        // second one.
        mIsLoading = true;
        mPresenter.sendListRequest(mChannel
                , mUserId
                , mUserSystem
                , mCurrentPage
                , LIST_PAGE_SIZE);
    }

    @Override
    public void setPresenter(SendListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void refreshPage() {
        // Repeats the request with the current mCurrentPage value and leaves the list as it is;
        // results are appended.
        initData();
    }

    @Override
    public void sendListRequestSuccess(SendRedPacketList.ResponseBean responseBean) {
        mIsLoading = false;
        // A null body is treated like a failure and shows the error view.
        if (responseBean != null) {
            hideDefaultView();


            mIsLastPage = responseBean.lastPage;

            // The header fields are reset from each page's response, so the header shows the data
            // from the latest page.
            Picasso.with(this)
                    .load(responseBean.imageUrl)
                    .transform(new PicassoCircleTransform())
                    .into(mAvatarImg);
            // The title is formatted from the userId Intent extra, not from the response.
            mRedPacketTitleTxt.setText(String.format(getString(R.string.rp_send_record_user_title), mUserId));
            mRedPacketAmountTxt.setText(responseBean.totalAmount);
            mRedPacketCountTxt.setText(String.format(
                    getString(R.string.rp_send_record_user_count_title), responseBean.totalCount));

            // Appends the page to the list.
            mSendRedPacketList.addAll(responseBean.sendRedPackInfoList);

            mListAdapter.notifyDataSetChanged();

        } else {
            showDefaultView();
        }
    }

    @Override
    public void sendListRequestFail() {
        // Clearing the flag lets a later scroll try to load again.
        mIsLoading = false;
        showDefaultView();
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String msg) {

        showProgress(msg);
        // Always reports that the progress dialog was shown.
        return true;
    }

    @Override
    public boolean isViewAdded() {

        return false;
    }

    @Override
    protected void onDestroy() {
        // Detaching stops later network callbacks from touching this activity's views.
        mPresenter.detachView();
        super.onDestroy();
    }
}
