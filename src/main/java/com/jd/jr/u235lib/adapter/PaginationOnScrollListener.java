/*
 * Starts the next page load from scroll events. Subclasses supply the loading flag, the last-page
 * flag and the load itself.
 */
package com.jd.jr.u235lib.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 分页加载：列表的最后一条露出时加载下一页，正在加载或已是最后一页时不加载
 */
public abstract class PaginationOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;

    public PaginationOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition gives -1 when nothing is shown, so the >= 0 check stops
        // loading on an empty list. Example: with 20 items, a scroll that shows position 19
        // triggers a load.
        if (!isLoading() && !isLastPage() && lastVisible >= 0 && lastVisible >= mLayoutManager.getItemCount() - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
