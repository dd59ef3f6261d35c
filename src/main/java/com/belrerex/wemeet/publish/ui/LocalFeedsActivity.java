/*
 * Lists local feeds in a three-column staggered grid and lets the user open one in
 * LocalFeedShowActivity or select several and delete them. LocalFeedPresenter holds the feed list
 * and selection; the activity attaches as its LocalFeedsView and redraws through showLocalFeeds,
 * setSelectedIndex and refreshFeeds. Loading starts only once READ_EXTERNAL_STORAGE is granted.
 * The options menu flips editMode between select and cancel, each flip telling the presenter
 * whether items are checkable, and the menu is rebuilt wherever the item count may have changed
 * because an empty list shows no menu. A left-to-right swipe closes the screen without animation.
 */
package com.belrerex.wemeet.publish.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrerex.wemeet.analytics.AnalyticsManager;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.common.ServerClock;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.component.ActivitySubcomponent;
import com.belrerex.wemeet.publish.model.bean.LocalFeed;
import com.belrerex.wemeet.publish.presenter.LocalFeedPresenter;
import com.belrerex.wemeet.publish.ui.adapter.LocalFeedsAdapter;
import com.belrerex.wemeet.publish.ui.view.LocalFeedsView;
import com.jaltabex.zmvideoedit.config.ZMVEConfig;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

public class LocalFeedsActivity extends PublishBaseActivity implements View.OnClickListener,
        OnItemClickListener, LocalFeedsView {

    private RecyclerView recyclerView;
    private LocalFeedsAdapter adapter;
    /**
     * Filled through inject(); onCreate uses it right after super.onCreate, so it must be set by
     * then.
     */
    @Inject LocalFeedPresenter presenter;

    private View deleteButton;
    /**
     * When true, item taps toggle selection instead of opening the viewer, and the menu shows
     * cancel instead of select.
     */
    private boolean editMode = false;

    @Override protected final void inject(ActivitySubcomponent activitySubcomponent) {
        activitySubcomponent.inject(this);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_feeds);
        // 设置视频剪辑模块是否输出日志
        ZMVEConfig.setLoggable(ServerClock.isDebug());
        // Attached before any loading is requested, so the presenter has a view to report to.
        presenter.attachView(this);
        setTitleText(getString(R.string.title_local_feeds));
        recyclerView = findViewById(R.id.local_feeds_recyclerview);
        deleteButton = findViewById(R.id.local_feeds_delete);
        deleteButton.setOnClickListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The span count of 3 has to match the i % 3 column rule in GridSpacingDecoration.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new LocalFeedsAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dp2)));

        RxPermissions rxPermission = new RxPermissions(this);
        // Read before the request so the callback can tell a new grant from an existing one; the
        // analytics log directory is set only when permission was granted during this request.
        final boolean granted = rxPermission
                .isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            presenter.loadLocalFeeds();
                            if (!granted) {
                                AnalyticsManager.setLogDirectory(FileUtils.getLogDir());
                            }
                        } else {
                            showInfo(getString(R.string.local_storage_permission));
                            // A denial still goes through showLocalFeeds with null, which empties
                            // the grid, shows the empty tip and clears the menu.
                            showLocalFeeds(null);
                        }
                    }
                });

        GestureHelper gestureHelper = GestureHelper.with(this)
                .setGestureListener(new GestureHelper.GestureListener() {
                    @Override
                    public void onLeftToRight() {
                        // 关闭本地feeds
                        EventTracker.onEvent("gesture", "local_feeds", "left_to_right", null);
                        finishSuper();
                        // Zero enter and exit animations make the swipe close immediate.
                        overridePendingTransition(0, 0);
                    }

                })
                .build();
        gestureHelper.threshold = 0.1F;
        gestureHelper.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public final void onItemClick(Object o, final int position) {
        final LocalFeed feed = (LocalFeed) o;

        if (editMode) {
            // Selection is flipped through the presenter rather than on the item, since the
            // presenter's list is the one getSelectedFeeds reads.
            presenter.setFeedSelected(position, !feed.isSelected());
        } else {
            Intent intent = new Intent(this, LocalFeedShowActivity.class);
            // The presenter's whole list is passed, so page positions in the viewer match grid
            // positions and start_index points at the tapped feed.
            intent.putParcelableArrayListExtra("local_feeds", presenter.localFeeds);
            intent.putExtra("start_index", position);
            startActivity(intent);
        }
    }

    @Override public final void showLocalFeeds(List<LocalFeed> feeds) {
        // Clearing first means a null or empty list leaves an empty adapter rather than stale
        // items.
        adapter.clear();
        if (feeds != null && !feeds.isEmpty()) {
            adapter.addData(feeds);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
        // The menu depends on the item count, so it is rebuilt after every full reload.
        invalidateOptionsMenu();
    }

    private void updateEmptyState() {
        if (adapter.getData().size() == 0) {
            showNetworkTip(getString(R.string.feeds_empty));
        } else {
            hideNetworkTip();
        }
    }

    @Override public final void setSelectedIndex(int index) {
        adapter.notifyItemChanged(index);
        updateDeleteButton();
    }

    @Override public final void refreshFeeds() {
        adapter.notifyDataSetChanged();
        updateDeleteButton();
        updateEmptyState();
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.local_feeds_delete) {
            List<LocalFeed> selected = presenter.getSelectedFeeds();
            // The selected feeds leave the adapter list before deleteFeeds runs, and no notify
            // call is made here.
            adapter.getData().removeAll(selected);
            presenter.deleteFeeds(selected);
            // Only when the grid became empty is the menu rebuilt, which then hides both select
            // and cancel.
            if (adapter.getItemCount() == 0) {
                invalidateOptionsMenu();
            }
        }
    }

    private void updateDeleteButton() {
        List<LocalFeed> selectedFeeds = presenter.getSelectedFeeds();
        if (selectedFeeds != null && selectedFeeds.size() != 0) {
            // Visibility is written only when it changes; the button shows while at least one feed
            // is selected.
            if (deleteButton.getVisibility() != View.VISIBLE) {
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.GONE != deleteButton.getVisibility()) {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated while the adapter is still null during early setup or when it holds
        // no items.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (editMode) {
                getMenuInflater().inflate(R.menu.menu_cancel, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_select, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any other item leaves editMode as it was, but the menu is still rebuilt and checkability
        // sent again.
        if (id == R.id.select_menu) {
            editMode = true;
        } else if (id == R.id.cancle_menu) {
            editMode = false;
        }
        invalidateOptionsMenu();
        boolean checkable = editMode;
        presenter.setAllCheckable(checkable);

        return super.onOptionsItemSelected(item);
    }

    public static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets follow the adapter position: column = i % 3. With spacing 4, position 0 gets
            // (0,0,2,4), position 4 (column 1) gets (2,0,2,4) and position 5 gets (2,0,0,4), so
            // outer edges have none and every item gets full spacing below. A position of -1 gives
            // -1 % 3 = -1, which matches no branch and leaves outRect unchanged.
            int i = parent.getChildAdapterPosition(view);
            Logger.debug("i = " + i);
            int column = i % 3;
            if (column == 0) {
                outRect.set(0, 0,
                        spacing / 2,
                        spacing);
            } else if (column == 1) {
                outRect.set(spacing / 2, 0,
                        spacing / 2,
                        spacing);
            } else if (column == 2) {
                outRect.set(spacing / 2, 0,
                        0,
                        spacing);
            }
        }
    }
}
