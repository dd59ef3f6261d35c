/*
 * Base class for message list fragments. It sets up the shared layout's list and swipe-refresh
 * views, and asks the subclass to load data each time the fragment becomes visible. It shows or
 * hides a generic empty view from the subclass's item count. When a request fails and there are no
 * rows, it shows the error with a tap action that calls retry.
 */
package com.belrerex.wemeet.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.message.ui.BaseMessageFragment;

public abstract class MessagesFragment extends BaseMessageFragment {

    public static final String TAG = "MessagesFragment";

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LoadMoreController refreshHelper;
    protected SwipeRefreshLayout.OnRefreshListener refreshListener;
    protected LoadMoreListener loadMoreListener;
    /**
     * Created in initView but not registered with any adapter in this class; a subclass must
     * register it for the empty state to follow data changes.
     */
    protected RecyclerView.AdapterDataObserver dataObserver;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_message;
    }

    protected abstract void retry();

    @Override
    public final void onRequestError(int requestId, String error) {
        super.onRequestError(requestId, error);
        disableRefreshLayout(refreshHelper);
        // Only an empty list gets the error view, so existing rows stay visible after a failure;
        // any earlier empty state is hidden first so the error view replaces it.
        if (getItemCount() == 0) {
            hideEmptyState();
            showEmptyView(refreshLayout, error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
    }

    protected abstract int getItemCount();

    @Override
    public final void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.fragment_message_swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        // Each of the three callbacks shows the common empty view when getItemCount is 0 and hides
        // it otherwise, and does nothing while the list has no adapter.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (null != recyclerView && null != recyclerView.getAdapter()) {
                    if (getItemCount() == 0) {
                        showEmptyState(true);
                    } else {
                        showEmptyState(false);
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (null != recyclerView && null != recyclerView.getAdapter()) {
                    if (getItemCount() == 0) {
                        showEmptyState(true);
                    } else {
                        showEmptyState(false);
                    }
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (null != recyclerView && null != recyclerView.getAdapter()) {
                    if (getItemCount() == 0) {
                        showEmptyState(true);
                    } else {
                        showEmptyState(false);
                    }
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    protected abstract void loadData();

    protected void onShown() {

    }

    protected void onHidden() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads every time the fragment becomes visible, e.g. on each swipe back to its tab, so
        // loadData may run repeatedly. This can also be called before initView, so loadData must
        // cope with views that are not set yet.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    protected void showEmptyState(boolean show) {
        // The empty view uses the common empty text and has no click action.
        if (show) {
            showEmptyView(refreshLayout, getString(R.string.common_empty), null);
            return;
        }
        hideEmptyState();
    }

}
