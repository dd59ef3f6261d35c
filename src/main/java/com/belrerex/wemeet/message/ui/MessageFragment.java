/*
 * Lists chat channels newest first with pull-to-refresh and paging, opens a channel on tap and
 * asks for confirmation on long press. The injected ChannelListPresenter is driven through
 * loadPage, refreshChannel and loadChannelMessages, and it calls back into showChannelPage,
 * showChannels and showErrorMessage. After items are added, sortChannels reorders them and removes
 * duplicates, so the adapter holds at most one entry per channel id. onActivityCreated creates the
 * adapter and then the refresh controller, and the other methods rely on both.
 */
package com.belrerex.wemeet.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemLongClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog;
import com.belrerex.wemeet.message.MessagesFragment;
import com.belrerex.wemeet.message.adapter.MessageListAdapter;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.di.component.FragmentSubcomponent;
import com.belrerex.wemeet.message.presenter.impl.ChannelListPresenter;
import com.belrerex.wemeet.message.R;
import com.belrerex.wemeet.message.ui.view.ChannelView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class MessageFragment extends MessagesFragment
        implements OnItemClickListener,
        OnItemLongClickListener,
        ChannelView {

    @Inject
    protected ChannelListPresenter presenter;
    private MessageListAdapter adapter;
    private final int pageSize = 20;
    private final int firstPage = 1;


    private void sortChannels() {
        // The list is sorted by time, newest first, and distinct on channel id keeps the first
        // entry it meets, which is the newest. For example, A@9, B@7, A@5 becomes A@9, B@7. No
        // scheduler is applied, so the chain runs synchronously and the adapter is updated before
        // this method returns.
        Observable.fromIterable(adapter.getItems()).sorted(new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo left, ChannelInfo right) {
                return Long.compare(right.getTime(), left.getTime());
            }
        }).distinct(new Function<ChannelInfo, String>() {
            @Override
            public String apply(ChannelInfo channelInfo) throws Exception {
                return channelInfo.getChannelId();
            }
        }).toList().subscribe(new Consumer<List<ChannelInfo>>() {
            @Override
            public void accept(List<ChannelInfo> list) throws Exception {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            // If an error occurs, the adapter keeps its unsorted contents.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // ignore
            }
        });
    }

    @Override
    public final void showChannelPage(BasePageBean<ChannelInfo> page) {
        // Both the footer spinner and the refresh spinner stop before anything else, even when the
        // adapter does not exist yet.
        if (refreshHelper != null) {
            refreshHelper.setFooterLoading(false);
            refreshHelper.setRefreshing(false);
        }
        if (adapter != null) {
            // Page index 1 replaces the list; any other index appends, and the merged items are
            // then re-sorted.
            if (firstPage == page.getPageIndex()) {
                adapter.clear();
            }
            updateRefreshLayout(refreshHelper, page);
            adapter.addAll(page.getItems());
            sortChannels();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void injectPresenter(FragmentSubcomponent component) {
        component.inject(this);
        presenter.attachView(this);
    }

    @Override
    public final void onItemLongClick(Object data) {
        ChannelInfo channel = (ChannelInfo) data;
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getString(R.string.delete_confirm),
                getString(R.string.cancel), getString(R.string.delete));
        // When which is false, refreshChannel runs for the pressed channel's id; the dialog closes
        // whatever the choice.
        dialog.listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onChoice(boolean which, boolean checked) {
                if (!which) {
                    presenter.refreshChannel(channel.getChannelId());
                }
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public final void onItemClick(Object data, int position) {
        ChannelInfo channel = (ChannelInfo) data;
        // Opens the channel screen through an implicit action with the id under extra channel;
        // onActivityResult matches on request code 1.
        Intent intent = new Intent("com.belrerex.wemeet.message.channel");
        intent.putExtra("channel", channel.getChannelId());
        startActivityForResult(intent, 1);

    }

    @Override
    public final void showChannels(List<ChannelInfo> data) {
        // Null or empty updates are ignored; new items go to the front, and sorting then drops
        // older duplicates of the same channel.
        if (recyclerView != null && data != null && data.size() > 0) {
            adapter.addAllToFront(data);
            sortChannels();
        }
    }

    @Override
    protected final void showEmptyState(boolean maybeChecked) {
        if (maybeChecked) {
            showTip(refreshLayout, 0, getString(R.string.common_empty),
                    getString(R.string.private_empty_tips), null);
        } else {
            hideTip();
        }
    }

    @Override
    public final void showErrorMessage(String clientId) {
        // Once the channel is removed, a list still showing its first row calls loadPage with the
        // remaining item count, for example 19 after removing one of 20.
        adapter.removeChannel(clientId);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                presenter.loadPage(adapter.getItemCount());
            }
        }
        adapter.notifyDataSetChanged();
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
                com.orhanobut.logger.Logger.d("refresh!!!");
                retry();
            }
        };
        refreshHelper = new LoadMoreController(refreshLayout, recyclerView);
        refreshHelper.refreshListener = refreshListener;
        refreshHelper.setDivider(getResources().getDrawable(R.drawable.divider_indent_60dp_drawable));
        refreshHelper.setFooterDivider(getResources().getDrawable(R.drawable.divider_drawable));
        // Load-more is enabled here, but onActivityCreated calls onHidden right afterwards, which
        // disables it again while attaching the listener.
        refreshHelper.setLoadMoreEnabled(true);
    }

    @Override
    protected final void onHidden() {
        loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                com.orhanobut.logger.Logger.d("load more!!!");
                // The current item count is the paging argument, so with 20 rows loaded the
                // request gets 20.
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
        // Starts loading from 0 and then shows the spinner; showChannelPage stops it when the page
        // arrives.
        presenter.loadPage(0);
        refreshHelper.setRefreshing(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before loadData, and onShown runs before the delayed retry fires;
        // taps and long presses are routed to this fragment's onItemClick and onItemLongClick.
        adapter = new MessageListAdapter();
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        if (getUserVisibleHint()) {
            loadData();
        }
        onShown();
        onHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches request code 1 from onItemClick and reads the id under key channelId; a result
        // that carries no intent is ignored.
        if (1 == requestCode && data != null) {
            String channelId = data.getStringExtra("channelId");
            presenter.loadChannelMessages(channelId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // findFirstVisibleItemPosition returns NO_POSITION (-1) for an empty list, so only a
            // populated list scrolled to its top reloads from 0 on each resume.
            if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                presenter.loadPage(0);
            }
        }
    }
}
