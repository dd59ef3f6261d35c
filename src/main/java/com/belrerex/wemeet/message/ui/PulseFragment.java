/*
 * Shows a pageable list of system messages from the injected SystemMessagePresenter, marks each
 * displayed batch as read and deletes a message after a confirmed long press. Paged results arrive
 * in showSystemMessagePage and pushed ones in showSystemMessages. A message reported through
 * showSystemError is removed, and more items may be fetched afterwards. onActivityCreated builds
 * the adapter and may schedule a first load; it then sets up the refresh controller in onShown and
 * the load-more listener in onHidden.
 */
package com.belrerex.wemeet.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemLongClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog;
import com.belrerex.wemeet.message.MessagesFragment;
import com.belrerex.wemeet.message.adapter.SystemMessageAdapter;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;
import com.belrerex.wemeet.message.di.component.FragmentSubcomponent;
import com.belrerex.wemeet.message.presenter.impl.SystemMessagePresenter;
import com.belrerex.wemeet.message.R;
import com.belrerex.wemeet.message.ui.view.SystemMessageView;

import java.util.List;

import javax.inject.Inject;

public class PulseFragment extends MessagesFragment
        implements OnItemLongClickListener, SystemMessageView {

    private final int pageSize = 50;
    private int       page     = 0;
    @Inject
    SystemMessagePresenter presenter;
    SystemMessageAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadData checks it, and onShown creates refreshHelper
        // before the 300 ms delayed retry fires; onHidden then leaves load-more disabled with its
        // listener attached.
        adapter = new SystemMessageAdapter(getActivity());
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
        if (getUserVisibleHint()) {
            loadData();
        }
        onShown();
        onHidden();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void showSystemMessagePage(BasePageBean<SystemMessageInfo> page) {
        // Index 1 replaces the list and later pages append; only this page's items are marked
        // read, and updateRefreshLayout gets the page afterwards.
        if (page.getPageIndex() == 1) {
            adapter.clear();
        }
        adapter.addAll(page.getItems());
        adapter.notifyDataSetChanged();
        presenter.markAsRead(page.getItems());
        updateRefreshLayout(refreshHelper, page);
    }

    @Override
    protected final void injectPresenter(FragmentSubcomponent component) {
        component.inject(this);
        presenter.attachView(this);
    }

    @Override
    public final void onItemLongClick(Object data) {
        SystemMessageInfo messageInfo = (SystemMessageInfo) data;
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getString(R.string.delete_confirm),
                getString(R.string.cancel), getString(R.string.delete));
        // Only the checked flag decides deletion, which is ignored, and the dialog is dismissed
        // before deleteMessage is called.
        dialog.listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onChoice(boolean which, boolean checked) {
                dialog.dismiss();
                if (checked) {
                    presenter.deleteMessage(messageInfo.getMsgClientId());
                }
            }
        };
        dialog.show();
    }

    @Override
    public final void showSystemMessages(List<SystemMessageInfo> data) {
        // New messages go to the front, so only positions 0 to size-1 are announced as inserted;
        // for example, 3 new items on top of 10 notify positions 0 to 2. data must not be null
        // because size() is called on it.
        adapter.addAllToFront(data);
        adapter.notifyItemRangeInserted(0, data.size());
        presenter.markAsRead(data);
        if (adapter.getItemCount() > 0) {
            hideTip();
        }
    }

    @Override
    protected final void showEmptyState(boolean maybeChecked) {
        if (maybeChecked) {
            showTip(refreshLayout, R.drawable.com_xiaoxi_image,
                    getString(R.string.common_empty),
                    getString(R.string.message_empty_tips), null);
        } else {
            hideTip();
        }
    }

    @Override
    public final void showSystemError(String clientId) {
        adapter.removeByClientId(clientId);
        adapter.notifyDataSetChanged();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Worked example: with rows 0 to 9 visible, 10 rows, and 9 items left, 10 > 9 calls
            // loadPage(9).
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // the remaining items no longer fill the screen, so fetch more
            if ((last - first + 1) > adapter.getItemCount()) {
                presenter.loadPage(adapter.getItemCount());
            }
        }
    }

    @Override
    protected final void loadData() {
        // Loads only when the list is empty, and defers retry by 300 ms so that onShown has
        // already created refreshHelper.
        if (adapter != null && adapter.getItemCount() == 0) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry();
                }
            }, 300);
        }
    }

    @Override
    protected final void onShown() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                retry();
            }
        };
        refreshHelper = new LoadMoreController(refreshLayout, recyclerView);
        refreshHelper.refreshListener = refreshListener;
        refreshHelper.setDivider(getResources().getDrawable(R.drawable.divider_indent_60dp_drawable));
        refreshHelper.setFooterDivider(getResources().getDrawable(R.drawable.divider_drawable));
    }

    @Override
    protected final void onHidden() {
        loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The paging argument is the number of items already shown, for example 50 after
                // 50 rows.
                presenter.loadPage(adapter.getItemCount());
            }
        };
        refreshHelper.setLoadMoreEnabled(false);
        refreshHelper.loadMoreListener = loadMoreListener;
    }

    @Override
    protected final int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    protected final void retry() {
        // Starts loading from 0 and then turns on the spinner.
        presenter.loadPage(0);
        refreshHelper.setRefreshing(true);
    }
}
