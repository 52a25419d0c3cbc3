/*
 * A ListView with a text header row for pull-to-refresh and a text footer row for load-more. The
 * header grows with a downward drag and starts a refresh when released past a 60 dp threshold. The
 * footer loads more when tapped or when the list stops scrolling with the footer as the last
 * visible row. Refreshing and loading block each other until commit() resets both.
 */
package com.jd.jr.u235lib.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.u235lib.util.StringUtils;
import com.jd.lib.sonicredpacket.R;

/**
 * 下拉刷新、上拉加载更多的 ListView.
 * 第 0 行是下拉头 (所以数据行的 position 要减 1), 最后一行是"加载更多"脚;
 * 刷新或加载的回调结束后调用 commit() 结束加载状态.
 */
public class CPListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks for a pull-to-refresh that was released and for a load-more that was started.
     */
    public interface CPListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private TextView mHeader;
    private TextView mFooter;
    /**
     * The footer height from its layout, kept so setLoadEnable(true) can restore it.
     */
    private int mFooterHeight;
    /**
     * The pull distance in pixels that starts a refresh and at which the header stays while
     * refreshing.
     */
    private int mPullDistance;
    private CPListViewListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadEnable = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    /**
     * A value of -1 means no ACTION_DOWN has been seen for the current gesture.
     */
    private float mDownY = -1;

    public CPListView(Context context) {
        super(context);
        init();
    }

    public CPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 60 dp is 180 px at density 3.
        mPullDistance = StringUtils.dip2px(getContext(), 60);
        // 头、脚的文字放在一层 FrameLayout 里, 改文字的高度来收起/展开
        View header = LayoutInflater.from(getContext()).inflate(R.layout.u235_listview_header, this, false);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.u235_listview_footer, this, false);
        mHeader = (TextView) header.findViewById(R.id.tv_listview_header);
        mFooter = (TextView) footer.findViewById(R.id.tv_listview_footer);
        // The layout height is saved before anything changes it.
        mFooterHeight = mFooter.getLayoutParams().height;
        // Passing false makes the header and footer rows not selectable.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    public void setCPListViewListener(CPListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            // Disabling collapses the header; enabling again leaves it at height 0 until the next
            // pull.
            setHeight(mHeader, 0);
        }
    }

    public void setLoadEnable(boolean enable) {
        mLoadEnable = enable;
        setHeight(mFooter, enable ? mFooterHeight : 0);
    }

    /**
     * 结束刷新/加载状态, 头收起, 脚恢复"加载更多"
     */
    public void commit() {
        // Both flags are cleared, so pulls and load-more work again.
        mRefreshing = false;
        mLoading = false;
        setHeight(mHeader, 0);
        mHeader.setText(R.string.u235_listview_pull);
        mFooter.setText(R.string.u235_listview_more);
    }

    private void startLoadMore() {
        // A load-more request is ignored while disabled, while a load or refresh is running, or
        // when no listener is set.
        if (mLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooter.setText(R.string.u235_listview_loading);
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshEnable && !mRefreshing && !mLoading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Half the finger distance: a 400 px drag sets the header to 200 px.
                    int pull = (int) (ev.getRawY() - mDownY) / 2;
                    // The header grows only for a downward drag that began with a recorded DOWN,
                    // and only while row 0 (the header) is the first visible row.
                    if (mDownY >= 0 && pull > 0 && getFirstVisiblePosition() == 0) {
                        setHeight(mHeader, pull);
                        mHeader.setText(pull >= mPullDistance ? R.string.u235_listview_release : R.string.u235_listview_pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    // Whether to refresh is decided from the header's current height. Without a
                    // listener the header just collapses.
                    if (mHeader.getLayoutParams().height >= mPullDistance && mListener != null) {
                        mRefreshing = true;
                        // The header snaps to the threshold height while refreshing.
                        setHeight(mHeader, mPullDistance);
                        mHeader.setText(R.string.u235_listview_refreshing);
                        mListener.onRefresh();
                    } else {
                        setHeight(mHeader, 0);
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always reaches the list itself, so normal scrolling goes on during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一行 (脚) 时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Reassigning the LayoutParams makes the new height take effect on the next layout pass.
     */
    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
