/*
 * Shows a paged list of the red packets the user has sent, with the sent total amount and count
 * passed up to the host activity. onCreateView wires the list and its load-more listener, then
 * builds a presenter that hands itself back through setPresenter. onResume starts the first load
 * when nothing is loaded yet. initData asks the presenter for the page at mOffset, and its handler
 * appends each new page, moves mOffset forward and turns off loading once the server's offset
 * stops moving. Tapping a row opens the detail screen for that packet's merOrderId.
 */
package com.jd.jr.u235lib.pages.ui.redbag_my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jd.jr.u235lib.core.ui.CPFragment;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.entity.RedBagSendInfo;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.MyRedbagSendParam;
import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.widget.listview.CPListView;
import com.jd.lib.sonicredpacket.R;
import com.wangyin.maframe.TypedResultHandler;

import java.util.ArrayList;
import java.util.List;

public class MyRedbagSendFragment extends CPFragment implements MyRedbagSendContract.View{
    private String  TAG = "sendfrag";

    private LayoutInflater layoutInflater;
    MyRedbagSendAdapter mAdapter;
    /**
     * Paging cursor sent with each request; it starts at 0 and is replaced by result.offset only
     * when a page moves it forward.
     */
    int mOffset;
    String amount="";
    String count="";
    CPListView mListView;
    List<RedBagSendInfo> sendList = new ArrayList<>();
    private MyRedbagSendContract.Presenter mPresenter;
    private View rootView;
    private LinearLayout mSendbagNone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.u235_fragment_my_redbag_send,container,false);
        layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        registerListener();

        // The presenter constructor calls setPresenter on this fragment, so mPresenter is set
        // here, before onResume can reach initData.
        new MyRedbagSendPresenter(mActivity,this, new U235Model(mActivity));
        return rootView;
    }

    private void initView() {
        mListView = (CPListView) rootView.findViewById(R.id.lv_fragment_my_redbag_send);
        mSendbagNone = (LinearLayout) rootView.findViewById(R.id.layout_no_redbagdata);
        mListView.setRefreshEnable(false);
        mListView.setLoadEnable(true);
        mListView.setCPListViewListener(mCPListListener);
        mAdapter = new MyRedbagSendAdapter(mActivity,sendList);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mSendbagNone);
    }

    private void registerListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isListInto", true);
                // The click position is shifted down by one before indexing sendList, so position
                // 1 opens the first sent packet.
                bundle.putString("merOrderId", sendList.get(position - 1).merOrderId);
                intent.putExtras(bundle);
                intent.setClass(mActivity, RedbagDetailActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 只有起始加载，和下拉加载更多，所有没有下拉刷新
     */
    private CPListView.CPListViewListener mCPListListener = new CPListView.CPListViewListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            initData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Loading only when the list is empty keeps a return to this screen from appending the
        // same first page again.
        if (ListUtil.isEmpty(sendList)) {
            mCPListListener.onLoadMore();
        }
    }
    final void initData(){
        MyRedbagSendParam param = new MyRedbagSendParam();
        param.offset = mOffset;
        TypedResultHandler<MyRedbagSendResult ,String, ControlInfo>handler = new TypedResultHandler<MyRedbagSendResult,
                String, ControlInfo>() {
            @Override
            protected void onInternalVerifyFailure(String message) {
                showNetworkError();
            }

            @Override
            protected boolean onStart() {
                return showNetProgress(null, this);
            }

            @Override
            protected void onFinish() {
                // Ends the list's load step and closes the progress opened in onStart.
                mListView.commit();
                dismissProgress();
            }
            @Override
            protected void onSuccess(MyRedbagSendResult result, String message) {
                super.onSuccess(result, message);
                // A larger server offset means a new page. For example, a request at 0 that
                // returns offset 10 stores the totals, updates the header, sets mOffset to 10 and
                // appends the items. An equal or smaller offset means no more data, so load-more
                // is switched off.
                if(mOffset < result.offset){
                    amount = result.totalAmount;
                    count = result.totalNum;
                    // Totals go to the host only for the first page, and the cast requires that
                    // host to be a MyRedbagActivity.
                    if (mOffset == 0) {
                        ((MyRedbagActivity)getActivity()).setRedbagDetail(amount, count);
                    }
                    mOffset = result.offset;
                    sendList.addAll(result.sendList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setLoadEnable(true);
                }else{
                    mListView.setLoadEnable(false);
                }
            }
            @Override
            protected void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
            }

            @Override
            protected void onSuccess(MyRedbagSendResult result, String message, ControlInfo
                    controlInfo) {
                super.onSuccess(result, message, controlInfo);
                // The three-argument callback forwards to the two-argument one, so the paging
                // logic lives in one place.
                onSuccess(result,message);
            }

            @Override
            protected void onFailure(int errCode, String errMsg, ControlInfo controlInfo) {
                super.onFailure(errCode, errMsg, controlInfo);
                onFailure(errCode, errMsg);
            }

        };
        mPresenter.getRedbagSendList(param,handler);
    }

    @Override
    public void setPresenter(MyRedbagSendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isViewAdded() {
        // These view callbacks are stubs: both checks return false and the other two do nothing.
        return false;
    }

    @Override
    public boolean showUINetProgress(String msg) {
        return false;
    }

    @Override
    public void dismissUINetProgress() {

    }

    @Override
    public void showNetworkError() {

    }
}
