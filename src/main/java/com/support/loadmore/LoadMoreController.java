/*
 * Connects a RecyclerView to a LoadMoreAdapter, a scroll listener and an optional
 * SwipeRefreshLayout. A scroll state change near the end of the list sends message 102 to a
 * main-looper handler, which runs a chain of checks and then calls the LoadMoreListener; a
 * pull-to-refresh sends 101, which calls the refresh listener. Changes in the wrapped adapter are
 * forwarded to the LoadMoreAdapter by an observer. Callers end a load by calling setFooterText,
 * setFooterTextSafely or setFooterLoading(false).
 */
package com.support.loadmore;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

public class LoadMoreController {

    private static final String TAG = "e";

    SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public LoadMoreListener loadMoreListener;

    public LoadMoreAdapter adapter;
    public RecyclerView recyclerView;
    public DividerItemDecoration decoration;
    private GridSpanSizeLookup spanSizeLookup;

    public boolean loadMoreEnabled = false;
    /**
     * Starting at construction time means requests in the first 600 ms are also dropped.
     */
    private long lastLoadTime = System.currentTimeMillis();
    private volatile int scrollState = 0;
    /**
     * Scroll state captured when a load starts, with -1 meaning none. While it is not -1 further
     * requests are dropped, and only reaching the idle scroll state resets it.
     */
    private volatile int pendingScrollState = -1;

    /**
     * How close to the end of the list, in items, a scroll change starts a load.
     */
    int loadThreshold = 3;

    // 101: pull-to-refresh requested, 102: load more requested
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages run on the main looper, so listener callbacks come on the UI thread
            // whichever thread sent them.
            switch (msg.what) {
                case 101:
                    if(refreshListener!=null){
                        refreshListener.onRefresh();
                    };
                    break;
                case 102:
                    // Load more is skipped while a refresh is showing, a load is running, loading
                    // is disabled, an earlier load still holds the scroll gate, or the list has no
                    // adapter or no items.
                    boolean isRefreshing = refreshLayout != null ? refreshLayout.isRefreshing() : false;
                    if (isRefreshing) {
                        return;
                    }
                    if(adapter.loading){
                        return;
                    }
                    if(!loadMoreEnabled){
                        return;
                    }
                    if(pendingScrollState!=-1){
                        return;
                    }
                    if(recyclerView.getAdapter()==null){
                        return;
                    }
                    if(recyclerView.getAdapter().getItemCount()==0){
                        return;
                    }
                    // Requests less than 600 ms apart collapse into one.
                    if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 600) {
                        return;
                    }

                    {
                        // Time, gate and loading flag are set before the listener runs, so a
                        // request sent during onLoadMore is dropped by the checks above.
                        lastLoadTime = System.currentTimeMillis();
                        pendingScrollState = scrollState;
                        adapter.setLoading(true);
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                    break;
            }
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
        }

        @Override
        public final void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Runs only when the scroll state changes, not for every scrolled pixel, so the end
            // check happens at those moments.
            scrollState = newState;

            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int firstVisibleItem = 0;
            // GridLayoutManager takes this branch because it extends LinearLayoutManager.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (recyclerView.getLayoutManager().getChildCount() > 0) {
                    int[] firstVisibleItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                    firstVisibleItem = firstVisibleItems[0];
                }
            } else {
                throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
            }
            // With 20 items, 5 visible, first visible 12 and threshold 3, 15 <= 15 sends a
            // request; an empty list also sends one, which the handler drops for having no items.
            if (totalItemCount - visibleItemCount <= firstVisibleItem + loadThreshold || totalItemCount == 0) {
                handler.sendEmptyMessage(102);
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The gate taken when a load started is released here, so the next load needs
                // another scroll change after scrolling stops.
                pendingScrollState = -1;
            }
        }
    };

    /**
     * Forwards each change in the observed adapter to the matching notify call on the
     * LoadMoreAdapter; a full change also draws the divider after the last item only when the
     * wrapped adapter has items.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            adapter.notifyDataSetChanged();
            setDividerEnabled(adapter.wrappedAdapter.getItemCount() == 0 ? false : true);
        }

        @Override
        public final void onItemRangeChanged(int position, int itemCount) {
            new StringBuilder("onItemRangeChanged ").append(position).append("=").append(position).append(", itemCount=").append(itemCount);
            adapter.notifyItemRangeChanged(position, itemCount);
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            new StringBuilder("onItemRangeChanged ").append(positionStart).append("=").append(positionStart).append(", itemCount=").append(itemCount);
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public final void onItemRangeInserted(int position, int itemCount) {
            new StringBuilder("onItemRangeInserted ").append(position).append("=").append(position).append(", itemCount=").append(itemCount);
            adapter.notifyItemRangeInserted(position, itemCount);
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            new StringBuilder("onItemRangeMoved ").append(fromPosition).append("=").append(fromPosition).append(", toPosition").append(toPosition)
                    .append(", itemCount").append(itemCount);
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public final void onItemRangeRemoved(int position, int itemCount) {
            new StringBuilder("onItemRangeRemoved ").append(position).append("=").append(position).append(", itemCount=").append(itemCount);
            adapter.notifyItemRangeRemoved(position, itemCount);
        }
    };


    public LoadMoreController(RecyclerView recyclerView) {
        this(null, recyclerView);
    }

    public LoadMoreController(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;

        if(this.refreshLayout !=null){
           this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    handler.sendEmptyMessage(101);
                }
            });
        }

       this. recyclerView.addOnScrollListener(scrollListener);

        adapter = new LoadMoreAdapter(this.recyclerView) {

            @Override
            public final void setWrappedAdapter(RecyclerView.Adapter adapter) {
                if (this.wrappedAdapter != null) {
                    this.unregisterAdapterDataObserver(dataObserver);
                }
                super.setWrappedAdapter(adapter);
                if (this.wrappedAdapter != null) {
                    this.registerAdapterDataObserver(dataObserver);
                }
            }
        };

        adapter.registerAdapterDataObserver(dataObserver);

        // Built after the adapter exists because the lookup asks it for footer positions.
        if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            spanSizeLookup = new GridSpanSizeLookup((GridLayoutManager) this.recyclerView.getLayoutManager(), adapter);
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanSizeLookup(spanSizeLookup);
        }

        // Also true for GridLayoutManager, so a grid gets both the span lookup and a divider.
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            decoration = new DividerItemDecoration(this.recyclerView.getContext(),
                    ((LinearLayoutManager)this.recyclerView.getLayoutManager()).getOrientation());
            this.recyclerView.addItemDecoration(decoration);
        }
    }
    public final void setLoadThreshold(int threshold) {
        // Negative values become 0, which starts a load only once the last item is visible.
        this.loadThreshold = Math.max(0, threshold);
    }

    public final void setDivider(@NonNull Drawable drawable) {
        // The divider setters do nothing when no decoration was made, that is when the layout
        // manager was not a LinearLayoutManager at construction.
        if (this.decoration == null) {
            return;
        }
        this.decoration.setDivider(drawable);
    }

    public final void setDividerEnabled(@NonNull boolean enabled) {
        if (this.decoration == null) {
            return;
        }
        this.decoration.drawLastItem = enabled;
    }

    public final void setFooterDivider(@NonNull Drawable drawable) {
        if (this.decoration == null) {
            return;
        }
        this.decoration.setLastDivider(drawable);
    }

    public final void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
    public final void setFooterTextSafely(String message) {
        // While a load is running only the message is stored and loading stays on; otherwise
        // setFooterText stores it and turns loading off.
        if (this.adapter.loading) {
            this.adapter.footerMessage = message;
            return;
        }
        setFooterText(message);
    }

    public final void setFooterText(String message) {
        LoadMoreAdapter adapter = this.adapter;
        adapter.footerMessage = message;
        // Turning loading off clears one of the handler's checks, so the next load can start once
        // the other checks pass.
        adapter.setLoading(false);
    }

    public final void setRefreshing(boolean refreshing) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(refreshing);
        }
    }

    public final void setFooterLoading(boolean loading) {
        this.adapter.setLoading(loading);
    }


    public final void setLoadMoreEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls with the same value do nothing.
        if (this.loadMoreEnabled != enabled) {
            this.loadMoreEnabled = enabled;
            LoadMoreAdapter adapter = this.adapter;
            // Drop the footer row when it is hidden and carries no message
            if (!enabled && TextUtils.isEmpty(adapter.footerMessage)) {
                adapter.notifyItemRemoved(adapter.getFooterPosition());
            }
            adapter.showFooter = enabled;
        }
    }
}
