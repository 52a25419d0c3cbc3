/*
 * Shows the paged list of received red packets inside MyRedbagActivity. onCreateView wires the
 * list and creates the presenter, which hands itself back through setPresenter. onResume loads the
 * first page when the list is empty, and each load-more runs initData, which sends the current
 * offset through the presenter. The result handler appends rows, advances the offset and, for the
 * first page only, passes the totals to the host activity. Tapping a row opens
 * RedbagDetailActivity for that row's merOrderId.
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
import com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult;
import com.jd.jr.u235lib.pages.entity.RedBagRecInfo;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.MyRedbagReceiveParam;
import com.jd.jr.u235lib.pages.ui.redbag_detail.RedbagDetailActivity;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.widget.listview.CPListView;
import com.jd.lib.sonicredpacket.R;
import com.wangyin.maframe.TypedResultHandler;

import java.util.ArrayList;
import java.util.List;

public class MyRedbagReceiveFragment extends CPFragment implements MyRedbagReceiveContract.View {
    private MyRedbagReceiveContract.Presenter mPresenter;
    private View rootView;
    private LayoutInflater layoutInflater;

    private String TAG = "jdoe";
    CPListView mListView;
    MyRedbagReceiveAdapter mAdapter;
    String amount = "";
    String count = "";
    /**
     * The adapter is given this same list instance, so addAll followed by notifyDataSetChanged is
     * enough to show new rows.
     */
    List<RedBagRecInfo> recList = new ArrayList<RedBagRecInfo>();

    private LinearLayout mReceivebagNone;
    /**
     * Paging cursor sent with each request. It starts at 0 and is replaced by the offset in each
     * successful reply that is larger than it.
     */
    int mOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.u235_fragment_my_redbag_receive, container, false);
        layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        registerListener();
        // the presenter registers itself with this view
        new MyRedbagReceivePresenter(mActivity, this, new U235Model(mActivity));
        return rootView;
    }

    private void initView() {
        mListView = (CPListView) rootView.findViewById(R.id.lv_fragment_my_redbag_receive);
        mReceivebagNone = (LinearLayout) rootView.findViewById(R.id.layout_no_redbagdata);
        // Pull-to-refresh is off and load-more is on; the empty view shows whenever the adapter
        // has no rows.
        mListView.setRefreshEnable(false);
        mListView.setLoadEnable(true);
        mListView.setCPListViewListener(mCPListListener);
        mAdapter = new MyRedbagReceiveAdapter(mActivity, recList);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mReceivebagNone);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loads only while nothing has been loaded, so coming back to this page does not fetch
        // again pages it already holds; the first visit requests offset 0.
        if(ListUtil.isEmpty(recList)){
            mCPListListener.onLoadMore();
        }
    }

    private void registerListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isListInto", true);
                // the list view's header takes position 0
                mBundle.putString("merOrderId", recList.get(pos - 1).merOrderId);
                intent.putExtras(mBundle);
                intent.setClass(mActivity, RedbagDetailActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    final void initData() {
        MyRedbagReceiveParam param = new MyRedbagReceiveParam();
        param.offset = mOffset;
        final TypedResultHandler<MyRedbagReceiveResult, String, ControlInfo> handler = new TypedResultHandler<MyRedbagReceiveResult, String, ControlInfo>() {
            @Override
            protected boolean onStart() {
                // Returns whatever showNetProgress returns for this handler.
                return showNetProgress(null, this);
            }

            @Override
            protected void onFinish() {
                // Runs after every request; it commits the list view's load state and then hides
                // the progress.
                mListView.commit();
                dismissProgress();
            }

            @Override
            protected void onInternalVerifyFailure(String message) {
                showNetworkError();
            }

            @Override
            protected void onSuccess(MyRedbagReceiveResult myRedbagReceiveResult, String message) {
                super.onSuccess(myRedbagReceiveResult, message);
                // A reply counts as new data only when its offset is larger than mOffset. Example:
                // with mOffset 0 and a reply offset of 20, the totals are sent to the activity,
                // mOffset becomes 20 and the rows are appended. A later reply with offset 20 is
                // not larger, so load-more is turned off.
                if (mOffset < myRedbagReceiveResult.offset) {
                    amount = myRedbagReceiveResult.totalAmount;
                    count = myRedbagReceiveResult.totalNum;
                    // Totals go to the header only for the first page; later pages update the
                    // local copies but not the activity.
                    if (mOffset == 0) {
                        ((MyRedbagActivity) getActivity()).setRedbagRec(amount, count);
                    }
                    mOffset = myRedbagReceiveResult.offset;
                    recList.addAll(myRedbagReceiveResult.recList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setLoadEnable(true);
                } else {
                    mListView.setLoadEnable(false);
                }
            }

            @Override
            protected void onFailure(int resultCode, String message) {
                super.onFailure(resultCode, message);
            }

            @Override
            protected void onSuccess(MyRedbagReceiveResult myRedbagReceiveResult, String message, ControlInfo controlInfo) {
                super.onSuccess(myRedbagReceiveResult, message, controlInfo);
                // The three-argument callback forwards to the two-argument one, so either callback
                // path runs the same paging logic.
                onSuccess(myRedbagReceiveResult, message);
            }

            @Override
            protected void onFailure(int resultCode, String message, ControlInfo controlInfo) {
                super.onFailure(resultCode, message, controlInfo);
                // Forwards in the same way as the success overload, so both failure paths end in
                // the same handling.
                onFailure(resultCode, message);
            }
        };
        mPresenter.getRecList(param, handler);
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public boolean isViewAdded() {
        return false;
    }

    private CPListView.CPListViewListener mCPListListener = new CPListView.CPListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // This is also called directly from onResume to load the first page.
            initData();
        }
    };

    @Override
    public void setPresenter(MyRedbagReceiveContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean showUINetProgress(String msg) {
        return false;
    }

    @Override
    public void dismissUINetProgress() {
    }
}
