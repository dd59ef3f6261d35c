/*
 * Shows one refreshable list of anecdotes loaded by the injected presenter, which reports back
 * through showAnecdotes. onActivityCreated creates the adapter, may schedule a first load, and
 * then builds the refresh controller in onShown. Each result replaces the whole list instead of
 * being appended to it.
 */
package com.belrerex.wemeet.message.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.support.loadmore.LoadMoreController;
import com.belrerex.wemeet.message.MessagesFragment;
import com.belrerex.wemeet.message.adapter.AnecdoteAdapter;
import com.belrerex.wemeet.message.bean.Anecdote;
import com.belrerex.wemeet.message.di.component.FragmentSubcomponent;
import com.belrerex.wemeet.message.presenter.impl.AnecdotePresenter;
import com.belrerex.wemeet.message.R;
import com.belrerex.wemeet.message.ui.view.AnecdoteView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class AnecdoteFragment extends MessagesFragment implements AnecdoteView {

    @Inject
    protected AnecdotePresenter presenter;
    private AnecdoteAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before loadData, which does nothing while it is null;
        // registering the inherited dataObserver lets the base class follow changes to this
        // adapter.
        adapter = new AnecdoteAdapter(getActivity());
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        if (getUserVisibleHint()) {
            loadData();
        }
        // Running onShown after loadData still works, because loadData only posts retry with a 300
        // ms delay and retry needs the refreshHelper created here.
        onShown();
    }

    @Override
    public final void onRequestStart(int serial, Disposable disposable) {
        // A request start tagged with this presenter's own id stops here and never reaches the
        // base class handling; every other serial is passed on to super.
        if (serial == presenter.getPresenterId()) {
            return;
        }
        super.onRequestStart(serial, disposable);
    }

    @Override
    protected final void injectPresenter(FragmentSubcomponent component) {
        component.inject(this);
        presenter.attachView(this);
    }

    @Override
    public final void showAnecdotes(List<Anecdote> data) {
        // Drops any empty-state tip and stops the spinner, then swaps the adapter contents
        // wholesale, so an empty list leaves the adapter empty.
        hideTip();
        if (refreshHelper != null) {
            refreshHelper.setRefreshing(false);
        }
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void showEmptyState(boolean maybeChecked) {
        if (maybeChecked) {
            hideTip();
            showTip(refreshLayout, R.drawable.com_xiaoxi_image,
                    getString(R.string.common_empty), getString(R.string.anecdote_empty_tips), null);
        } else {
            hideTip();
        }
    }

    @Override
    protected final void loadData() {
        // Loads only when nothing is shown, so coming back to a populated list does not fetch
        // again; the delayed post runs retry later on the UI thread.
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
                // Pull-to-refresh reloads the whole anecdote list; the controller built below
                // receives this listener.
                presenter.loadAnecdotes();
            }
        };
        refreshHelper = new LoadMoreController(refreshLayout, recyclerView);
        refreshHelper.refreshListener = refreshListener;
        refreshHelper.setDivider(getResources().getDrawable(R.drawable.divider_indent_60dp_drawable));
        refreshHelper.setFooterDivider(getResources().getDrawable(R.drawable.divider_drawable));
    }

    @Override
    protected final void onHidden() {
        refreshHelper.setLoadMoreEnabled(false);
    }

    @Override
    protected final int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    protected final void retry() {
        // The spinner is turned on before the request so that a reload started in code looks like
        // a pull; showAnecdotes turns it off again.
        refreshHelper.setRefreshing(true);
        presenter.loadAnecdotes();
    }
}
