/*
 * Shows a list of past search strings together with a hit row and a clear row, and hands any
 * chosen string to an OnSearchHistorySelectedListener. Item taps come back through the adapter's
 * OnItemClickListener, and taps on the hit and clear rows come back through onClick. Both paths
 * end in submitSearch(null), which empties the adapter and hides the list and both rows.
 * submitSearch is also the public entry point for recording a non-empty query into the history
 * list.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommSearchHistoryView extends FrameLayout implements
        View.OnClickListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public TextView hitView;
    public TextView clearView;

    public HistoryAdapter adapter;
    /**
     * Grows by one entry for each non-empty submitSearch call; nothing in this class removes
     * entries, including the clear row.
     */
    public List<String> history = new ArrayList<>();
    public OnSearchHistorySelectedListener listener;

    private String queryText;

    public CommSearchHistoryView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnSearchHistorySelectedListener {
        void onHistorySelected(String history);
    }

    private void init(Context context) {
        // Inflating with this as the parent attaches the layout's views to the FrameLayout, which
        // is why the findViewById calls that follow can reach them.
        LayoutInflater.from(context).inflate(R.layout.comm_search_history, this);

        recyclerView = (RecyclerView) findViewById(R.id.search_history_recyclerview);
        hitView = (TextView) findViewById(R.id.search_history_hit);
        clearView = (TextView) findViewById(R.id.search_history_clear);

        hitView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        adapter = new HistoryAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void onItemClick(Object item, int pos) {
        // Adapter items are assumed to be Strings; any other type fails here with a
        // ClassCastException.
        final String history = (String) item;
        if (listener != null) {
            listener.onHistorySelected(history);
        }
        submitSearch(null);
    }

    /**
     * Empty or null text is not recorded, so submitSearch(null) only collapses the panel. After
     * adapter.clear(), the notify call is what makes the RecyclerView drop its rows. All three
     * views are set to GONE whether or not anything was added.
     */
    public final void submitSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            history.add(text);
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(GONE);
        hitView.setVisibility(GONE);
        clearView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_history_hit) {
            if (listener != null) {
                // Passes the current value of the queryText field to the listener, then collapses
                // the panel the same way an item tap does.
                listener.onHistorySelected(queryText);
            }
            submitSearch(null);
        } else if (v.getId() == R.id.search_history_clear) {
            // Clearing only hides the panel and empties the adapter; the history list keeps its
            // entries.
            submitSearch(null);
        }
    }

    public void setOnSearchHistorySelectedListener(OnSearchHistorySelectedListener listener) {
        this.listener = listener;
    }

    public final class HistoryAdapter extends BaseRecyclerAdapter {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the item's layout params are resolved.
            final View v = inflater.inflate(R.layout.comm_search_history_item, parent, false);
            return new HistoryViewHolder(v);
        }

        private final class HistoryViewHolder extends BaseViewHolder {

            private TextView nameView;

            public HistoryViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.search_history_item_name);
            }

            @Override
            public final void bind(Object item, int pos) {
                final String text = (String) item;
                nameView.setText(text);
            }
        }
    }
}
