package com.support.loadmore;

/**
 * 加载更多监听
 */
public interface LoadMoreListener {
    /**
     * do loadMore
     */
    void onLoadMore();
}
