/*
 * Wraps the adapter the RecyclerView held, installs itself in its place and appends one footer row
 * after the wrapped items. The footer row exists while showFooter is true or footerMessage is
 * non-empty, and it uses view type -1. It shows a loading state or the message through a Footer
 * from footerProvider or a DefaultFooter. Other positions, bindings and lifecycle callbacks, and
 * data observers, go to the wrapped adapter. A wrapper around the recycled view pool sees later
 * setAdapter calls, and a plain adapter set that way is stored as the wrapped one.
 */
package com.support.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecycledViewPoolWrapper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * 上拉加载更多 外层加载自己的布局
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 被包裹的adapter
    RecyclerView.Adapter wrappedAdapter;

    /**
     * The RecyclerView given to the constructor; the constructor replaces its adapter and its view
     * pool.
     */
    private RecyclerView recyclerView;

    // 底部提供者
    public FooterProvider footerProvider;

    // 是否正在加载中
    public boolean loading = false;

    // 标识是否显示footer
    boolean showFooter = false;

    // footer 显示的消息
    String footerMessage = null;

    // 缓存footer holder
    private WeakReference<FooterHolder> footerHolderRef;

    /**
     * For example, showFooter false with footerMessage "No more" still shows the footer, while
     * showFooter false with a null or empty message does not.
     */
    private boolean shouldShowFooter() {
        return showFooter || !TextUtils.isEmpty(footerMessage);
    }

    /**
     * With 10 wrapped items and the footer shown, the count is 11 and the footer sits at 10. When
     * the footer is hidden this returns NO_POSITION, which matches no real position.
     */
    final int getFooterPosition() {
        if (shouldShowFooter()) {
            return getItemCount() - 1;
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * The constructor is where the footer's footerView gets set, so a Footer's show methods work
     * only after its holder exists.
     */
    private static final class FooterHolder extends RecyclerView.ViewHolder {

        FooterProvider.Footer footer;

        public FooterHolder(FooterProvider.Footer footer) {
            // Inflated with a null parent, so the layout root's own params are not applied; the
            // params set next give the footer full width and wrapped height.
            super(LayoutInflater.from(footer.context).inflate(footer.getLayoutId(), null));

            // 宽度 match parent
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置footer view
            footer.footerView = this.itemView;
            this.footer = footer;
        }
    }


    /**
     * The existing adapter is read before setAdapter(this), since getAdapter returns this adapter
     * afterwards. The pool wrapper is installed after that first setAdapter, so that change does
     * not reach it.
     */
    public LoadMoreAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.wrappedAdapter = recyclerView.getAdapter();
        this.recyclerView.setAdapter(this);


        this.recyclerView.setRecycledViewPool(new RecycledViewPoolWrapper(recyclerView.getRecycledViewPool()) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                super.onAdapterChanged(oldAdapter, newAdapter);
                LoadMoreAdapter ra;
                // A new plain adapter is stored as wrappedAdapter and the method returns, and
                // setting this adapter again also returns. Another LoadMoreAdapter makes this one
                // install the pool from getWrapper() and set that adapter.
                if (newAdapter instanceof LoadMoreAdapter) {
                    ra = (LoadMoreAdapter) newAdapter;
                } else {
                    ra = LoadMoreAdapter.this;
                    ra.setWrappedAdapter(newAdapter);
                }
                if (ra == LoadMoreAdapter.this) {
                    return;
                }
                LoadMoreAdapter.this.recyclerView.setRecycledViewPool(getWrapper());
                LoadMoreAdapter.this.recyclerView.setAdapter(ra);
            }
        });
    }


    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
    }


    /**
     * 设置是否正在加载
     *
     * @param loading loading
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;

        notifyItemChanged(getItemCount() - 1);
        // The last footer holder created, if not yet collected, is rebound directly, so its view
        // switches between loading and message at once.
        if (footerHolderRef != null) {
            FooterHolder vh = footerHolderRef.get();
            if (vh != null) {
                onBindViewHolder(vh, getFooterPosition());
            }
        }
    }

    final boolean isFooterPosition(int position) {
        return position == getFooterPosition();
    }

    @Override
    public int getItemCount() {
        // The wrapped adapter must be non-null here, and the footer adds exactly one row.
        int count = wrappedAdapter.getItemCount();
        if (shouldShowFooter()) {
            count++;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        // The last position takes the base class id rather than asking the wrapped adapter.
        if (position == getItemCount() - 1) {
            return super.getItemId(position);
        }

        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 底部view是-1
        if (isFooterPosition(position)) {
            // -1 is reserved for the footer. If the wrapped adapter returned -1 for an item,
            // onCreateViewHolder would build a footer for it.
            return -1;
        }

        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gm = (GridLayoutManager) lm;
            // Wraps the existing span lookup; the footer spans a full row and every other item
            // keeps the span the existing lookup gives it.
            final GridLayoutManager.SpanSizeLookup previousLookup = gm.getSpanSizeLookup();
            gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    if (getItemViewType(i) == -1) {
                        // With a span count of 3, the footer takes all 3 spans and fills its own
                        // row.
                        return gm.getSpanCount();
                    }

                    return previousLookup != null ? previousLookup.getSpanSize(i) : 1;
                }
            });
        }

        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 更新footer的内容
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = ((FooterHolder) holder);

            // Loading takes precedence: while loading is true, no message is shown, whatever
            // footerMessage holds.
            if (loading) {
                footerHolder.footer.showLoading();
            } else {
                String message = footerMessage;
                footerHolder.footer.showMessage(message);
            }
        } else {
            // 交给被包裹的adapter更新其他view内容
            wrappedAdapter.onBindViewHolder(holder, position, Collections.emptyList());
        }
    }

    /**
     * 根据viewType类型创建ViewHolder
     * viewType -1代表创建底部,其他情况交给被包裹的adapter
     *
     * @param parent   RecyclerView
     * @param viewType view type
     * @return FooterHolder or 被包裹adapter的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new Footer is made for each footer holder. createFooter() must not return null, since
        // FooterHolder reads its context and layout id at once.
        if (viewType == -1) {
            FooterProvider.Footer footer;
            if (footerProvider != null) {
                footer = footerProvider.createFooter();
            } else {
                footer = new DefaultFooter(this, parent.getContext());
            }

            FooterHolder footerHolder = new FooterHolder(footer);
            // Only the latest footer holder is kept, and only weakly, so this reference does not
            // stop it from being collected.
            footerHolderRef = new WeakReference<FooterHolder>(footerHolder);
            return footerHolder;
        }

        // Every other view type is created by the wrapped adapter.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Footer holders get the base implementation; all other holders go to the wrapped adapter.
        if (holder instanceof FooterHolder){
            return super.onFailedToRecycleView(holder);
        }

        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Under a StaggeredGridLayoutManager the footer is marked full-span when attached, so it
        // covers every column; footer attach events are not forwarded.
        if (holder instanceof FooterHolder){
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            return;
        }

        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Footer detach events are not forwarded to the wrapped adapter.
        if (holder instanceof FooterHolder){
            return;
        }

        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling is forwarded for footer holders too; only a null wrapped adapter stops it.
        if (wrappedAdapter == null){
            return;
        }
        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers, the RecyclerView's included, go to the wrapped adapter, so its own notify
        // calls reach the RecyclerView directly.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The stable-ids setting goes to the wrapped adapter only, not to this adapter.
        if (wrappedAdapter == null){
            return;
        }
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }


}
