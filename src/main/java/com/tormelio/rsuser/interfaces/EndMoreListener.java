/*
 * Scroll listener that asks its subclass for the next page once a RecyclerView reaches its last
 * adapter item. onScrollStateChanged records the latest scroll state. On each scroll event,
 * onScrolled checks whether that state is idle or settling and whether the last visible position
 * equals the adapter's final index. If both hold, it increments the page counter and calls
 * onLoadMore. A loading flag then blocks further calls until the subclass clears it with
 * setLoading(false).
 */
package com.tormelio.rsuser.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndMoreListener extends RecyclerView.OnScrollListener {
    public static final String TAG = "EndMoreListener";
    int firstVisibleItem, visibleItemCount;
    int totalItemCount;

    /**
     * Set to true just before onLoadMore and stays true until setLoading(false), so repeated
     * scroll events at the end fire only one request.
     */
    private boolean isLoading = false;
    private int previousTotal = 0;
    /**
     * Starts at 1 and is incremented before each onLoadMore call, so the first call receives 2 and
     * the next receives 3.
     */
    private int currentPage = 1;
    private int state;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * 初始化
     *
     * @param linearLayoutManager
     */
    public EndMoreListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.state = newState;
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_SETTLING) {
            // For example, with 20 adapter items the last visible position must be 19.
            if ((lastVisibleItemPosition) == adapter.getItemCount() - 1) {
                if (!isLoading) {
                    isLoading = true;
                    //加载更多数据
                    currentPage = currentPage + 1;
                    onLoadMore(currentPage);
                }
            }
        }
    }

    /**
     * 加载更多数据
     *
     * @param pager 开始加载的页码
     */
    public abstract void onLoadMore(int pager);

    /**
     * 手动设置是否正在加载 使用invalidataAdapter需要还原加载状态
     *
     * @param isLoading
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
