/*
 * Shows one feed type as a two-column staggered grid of FeedShipBrief cards with pull-to-refresh
 * and load-more, acting as the view for the injected feed presenter and the follow presenter.
 * onCreate injects and attaches the presenters, initView builds the grid, and onActivityCreated or
 * a visibility hint then starts the first refresh through refreshData. Results arrive in
 * showFeedList and showMoreFeeds, while vote, privacy, follow and removal callbacks patch single
 * adapter rows. The attention feed type adds unread-count refreshes, reloads on bus events, and a
 * follow-recommend child fragment in place of the empty tip. Scrolling slides the app bar up and
 * fades in a tab mask.
 */
package com.belrerex.wemeet.home.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.model.FlagHolder;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.MapRegistry;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.comm.toast.TipView;
import com.belrerex.wemeet.comm.widget.CachedBitmapDrawable;
import com.belrerex.wemeet.home.HomeComponentProvider;
import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.feed.di.FeedTypeModule;
import com.belrerex.wemeet.home.presenter.FeedListPresenter;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.adapter.FeedsAdapter;
import com.belrerex.wemeet.home.ui.feedview.FeedShipView;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenter;
import com.belrerex.wemeet.user.ui.FollowRecommendFragment;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FeedsFragment extends BaseMVPFragment implements FollowView, FeedsAdapter.FeedItemListener,
    FeedShipView {

  public RecyclerView feedsRecycler;
  // 上次点击时间
  private long lastClickTime = System.currentTimeMillis();
  private FeedsAdapter feedAdapter;
  private LoadMoreController loadMoreHelper;
  private FrameLayout containerLayout;
  private AppBarLayout appBarLayout;
  private View tabMask;
  private String feedType;
  /**
   * Set in onActivityCreated. Until then loadIfVisible does nothing, so a visibility hint that
   * arrives before the view exists cannot start a load.
   */
  private boolean pageReady = false;
  /**
   * Mirrors the last setUserVisibleHint value. A lazy fragment loads only when this flag and
   * pageReady are both true.
   */
  private boolean userVisible = false;
  /**
   * Set by refreshData after it calls onRefresh. While it is true, loadIfVisible skips loading and
   * onRefresh passes false to the presenter, so the first refresh sends true and later ones send
   * false.
   */
  private boolean loading = false;
  private boolean lazyLoad = false;
  /**
   * Counts refreshes in this instance and is sent as a string with each tracking event; for
   * example, the third refresh sends "3".
   */
  private int refreshCount = 0;
  // 从详情页返回后待刷新的位置
  private int pendingPosition = -1;
  /**
   * Top of the first grid item, taken from the first scroll callback that reads a positive value.
   * It is both the distance the app bar can slide and the divisor for the mask alpha.
   */
  private int topOffset = 0;
  @Inject
  FeedListPresenter feedPresenter;
  @Inject
  MvpPresenter recommendPresenter;
  @Inject
  ChannelUnreadPresenter messagePresenter;

  private SwipeRefreshLayout refreshLayout;

  private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      // Runs both for a swipe and when refreshData calls it directly.
      feedPresenter.refresh(!loading);
      refreshCount++;
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("feeds_feedlist_count", String.valueOf(refreshCount));
      EventTracker.track("feeds", "feeds_page", "feeds_feedlist_refresh", jsonObject);
    }
  };

  private LoadMoreListener loadMoreListener = new LoadMoreListener() {
    @Override
    public void onLoadMore() {
      feedPresenter.loadMore();
    }
  };

  /**
   * Defaults to lazy loading, which waits for a visibility hint before the first load.
   */
  public static FeedsFragment newInstance(String feedType) {
    return newInstance(feedType, true);
  }

  /**
   * A fragment that is not in a pager gets no visibility hint, so it is made eager (false).
   */
  public static FeedsFragment newInstance(String feedType, boolean lazyLoad) {
    FeedsFragment fragment = new FeedsFragment();
    Bundle bundle = new Bundle();
    // onCreate reads both keys back, and a missing lazy_load falls back to false there.
    bundle.putString("type", feedType);
    bundle.putBoolean("lazy_load", lazyLoad);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Needs both the visibility hint and the ready flag, and also returns after the view is
   * destroyed or once a refresh has been marked as loading.
   */
  private void loadIfVisible() {
    if (userVisible && pageReady) {
      if (viewDestroyed) return;
      if (loading) return;
      refreshData();
    }
  }

  /**
   * Starts a refresh in code: it runs the same listener a swipe would, then marks loading and
   * shows the spinner through the load-more controller.
   */
  private void refreshData() {
    refreshListener.onRefresh();
    loading = true;
    loadMoreHelper.setRefreshing(true);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_feeds;
  }

  @Override
  public void onRequestStart(int presenterId, Disposable disposable) {
    // Request starts from the feed and follow presenters stop here, so only other presenters reach
    // the base handling.
    if (feedPresenter != null && presenterId == feedPresenter.getPresenterId()) {
      return;
    }
    if (recommendPresenter != null && presenterId == recommendPresenter.getPresenterId()) {
      return;
    }
    super.onRequestStart(presenterId, disposable);
  }

  @Override
  public void onRequestError(int presenterId, String message) {
    // For feed presenter errors, both spinners stop. If the grid is empty, a retry tip appears,
    // unless the attention feed already shows its recommend child.
    if (feedPresenter != null && presenterId == feedPresenter.getPresenterId()) {
      loadMoreHelper.setRefreshing(false);
      loadMoreHelper.setFooterLoading(false);
      if (feedAdapter.getItems().size() == 0) {
        if (feedType != null && feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode())) {
          Fragment fragment = getChildFragmentManager().findFragmentByTag(FollowRecommendFragment.TAG);
          if (fragment != null) {
            return;
          }
        }
        // The retry click hides the tip and runs refreshData again.
        showNetworkError(String.format(getString(R.string.blank_refresh_hit), message), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            hideTip();
            refreshData();
          }
        });
      }
    } else if (recommendPresenter != null && presenterId == recommendPresenter.getPresenterId()) {
      // Follow presenter errors are dropped before the base handler, whereas feed errors still
      // reach super below.
      return;
    }
    super.onRequestError(presenterId, message);
  }


  @Override
  public void initView(View view) {
    refreshLayout = contentView.findViewById(R.id.feeds_swip_refresh);
    feedsRecycler = contentView.findViewById(R.id.feeds_recyclerview);
    containerLayout = contentView.findViewById(R.id.feeds_containter);
    appBarLayout = contentView.findViewById(R.id.home_body_appbar_stub);
    appBarLayout.setBackground(null);
    tabMask = contentView.findViewById(R.id.fragment_feeds_tab_mask);
    tabMask.getBackground().setAlpha(0);
    // feedType is already set here, because onCreate reads it before the view is built.
    feedAdapter = new FeedsAdapter(getActivity(), feedType);
    feedAdapter.itemListener = this;
    final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    feedsRecycler.setLayoutManager(layoutManager);
    feedsRecycler.setAdapter(feedAdapter);
    int spacing = getResources().getDimensionPixelSize(R.dimen.dp5);
    feedsRecycler.addItemDecoration(new FeedSpacingDecoration(spacing));
    // With no animator, notifyItemChanged redraws a card in place without the default change
    // animation.
    feedsRecycler.setItemAnimator(null);
    feedsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int verticalOffset = 0;
        // Only the view at position 0 is checked. Once it scrolls off, findViewByPosition returns
        // null, and an offset of 0 maps to the fully collapsed state.
        View view = layoutManager.findViewByPosition(0);
        if (view != null) {
          verticalOffset = view.getTop();
        }
        // A non-positive topOffset is replaced by the first positive top that is seen, so later
        // scrolls measure against that reading.
        if (topOffset <= 0 && verticalOffset > 0) {
          topOffset = verticalOffset;
        }
        Logger.info("verticalOffset=" + verticalOffset + "," + topOffset);
        if (verticalOffset < 0) verticalOffset = 0;
        // Example with topOffset 200: a top of 150 gives -50, so the bar moves up 50 px and the
        // alpha is round(50/200*255) = 64. A top of 250 clamps to 0, and a negative top clamps to
        // -200 with alpha 255.
        verticalOffset = verticalOffset - topOffset;
        if (verticalOffset > 0) verticalOffset = 0;
        if (verticalOffset < -topOffset) verticalOffset = -topOffset;
        appBarLayout.setTranslationY(verticalOffset);
        tabMask.getBackground().setAlpha(Math.round(Math.abs(verticalOffset) * 1.0f / topOffset * 255));
      }
    });
    // The controller wraps the swipe layout and the recycler, and the two listeners assigned next
    // are its pull and load-more hooks.
    loadMoreHelper = new LoadMoreController(refreshLayout, feedsRecycler);
    loadMoreHelper.refreshListener = this.refreshListener;
    loadMoreHelper.loadMoreListener = this.loadMoreListener;
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
    // The spinner travels from 10dp to 100dp below the status bar, using system density. At
    // density 3 with a 72 px status bar, that is 102 to 372 px.
    int start = getStatusBarHeight() + Math.round(10 * Resources.getSystem().getDisplayMetrics().density);
    int end = getStatusBarHeight() + Math.round(100 * Resources.getSystem().getDisplayMetrics().density);
    refreshLayout.setProgressViewOffset(false, start,
        end);
    ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
    // From KitKat on, the app bar's height is grown by the status bar height, and the recycler's
    // top padding then follows that height minus 10dp.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int statusBarHeight = getStatusBarHeight();
      layoutParams.height += statusBarHeight;
    }
    feedsRecycler.setPadding(0, layoutParams.height - getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
  }

  @Override
  public void updateVote(VoteHolder vote) {
    // A null holder or null vote is ignored. Otherwise vote.text is compared with each card's uid,
    // and only the first match is changed and redrawn.
    if (vote != null && vote.vote != null) {
      List<FeedShipBrief> data = this.feedAdapter.getItems();
      for (int i = 0; i < data.size(); i++) {
        FeedShipBrief brief = data.get(i);
        if (vote.text.equals(brief.getUid())) {
          brief.changedVote(vote.vote);
          this.feedAdapter.notifyItemChanged(i);
          break;
        }
      }
    }

  }

  @Override
  public void showFeedList(BasePageBean<FeedShipBrief> page) {
    feedAdapter.clear();
    if (feedType != null && feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode())) {
      messagePresenter.refreshUnreadCount();
    }
    feedAdapter.addAll(page.getItems());
    feedAdapter.notifyDataSetChanged();
    // Load-more stays enabled only while the page reports more, so the last page turns further
    // loading off.
    loadMoreHelper.setLoadMoreEnabled(page.hasMore());
  }

  @Override
  public void onItemClick(Object sender, int position) {
    FeedShipBrief briefItem = (FeedShipBrief) sender;
    // lastClickTime is shared with onItemChildClick, so a follow tap and a card open less than one
    // second apart count as one click.
    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000 || briefItem == null) {
      return;
    }
    lastClickTime = System.currentTimeMillis();
    String uid = briefItem.getUser() == null ? null : briefItem.getUser().getUid();
    if (uid == null) {
      return;
    }
    // The card style is reset and the success tip shown before recommendPresenter.follow is
    // called, without waiting for its result.
    briefItem.setStyle(FeedShipBrief.STYLE_DEFAULT);
    feedAdapter.notifyItemChanged(position);
    super.showMessage(getString(R.string.follow_success), TipView.STYLE_SUCCESS);
    recommendPresenter.follow(uid);
  }

  @Override
  public void onItemChildClick(Object sender, int position, @Nullable View heroView) {
    FeedShipBrief item = (FeedShipBrief) sender;
    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
      return;
    }
    lastClickTime = System.currentTimeMillis();
    // 缓存封面图供详情页使用
    if (heroView instanceof ImageView) {
      Drawable drawable = ((ImageView) heroView).getDrawable();
      Bitmap bitmap = null;
      if (drawable instanceof CachedBitmapDrawable) {
        bitmap = ((CachedBitmapDrawable) drawable).bitmap;
      }
      // Recycled bitmaps are skipped. Any failure while putting one into the registry map is
      // printed and ignored, so navigation still goes ahead.
      if (bitmap != null && !bitmap.isRecycled()) {
        try {
          MapRegistry.getMap(FeedDetailActivity.class.getSimpleName()).put("bitmap", bitmap);
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    }
    // Cards in the local-login style open the login action instead of the detail page, and
    // pendingPosition is left unchanged.
    if (item.getStyle() == FeedShipBrief.STYLE_LOCAL_LOGIN) {
      Intent intent = new Intent("com.belrerex.wemeet.user.LOGIN");
      intent.putExtra("from", (String) null);
      startActivity(intent);
      return;
    }
    // Set just before the detail activity starts, so the next onResume sees it.
    pendingPosition = position;
    // The last intent argument is 1 for the attention feed type and 0 for every other type.
    boolean isRecommend = (feedType != null) && (feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode()));
    Intent intent = FeedDetailActivity.newIntentFromBried(getActivity(), item, feedType, isRecommend ? 1 : 0);
    // The scale-up transition from the tapped view is used only when that view has a laid-out,
    // non-zero size; otherwise a plain start is used.
    if (heroView != null && heroView.getWidth() > 0 && heroView.getHeight() > 0) {
      ActivityOptionsCompat options =
          ActivityOptionsCompat.makeScaleUpAnimation(heroView,
              0, 0,
              heroView.getWidth(), heroView.getHeight());
      startActivity(intent, options.toBundle());
    } else {
      startActivity(intent);
    }
  }

  @Override
  public void updatePrivacy(String sn, int privacy) {
    // Only the first entry whose uid matches and whose privacy differs is updated and redrawn. A
    // null sn does nothing.
    if (sn == null) return;
    List<FeedShipBrief> data = this.feedAdapter.getItems();
    for (int i = 0; i < data.size(); i++) {
      FeedBried brief = data.get(i);
      if (brief == null) continue;
      if (sn.equals(brief.getUid())) {
        if (brief.getPrivacy() != privacy) {
          brief.setPrivacy(privacy);
          this.feedAdapter.notifyItemChanged(i);
          break;
        }

      }
    }
  }

  @Override
  public void showMoreFeeds(BasePageBean<FeedShipBrief> result) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("feeds_feedlist_index", String.valueOf(result.getPageIndex()));
    EventTracker.track("feeds", "feeds_page", "feeds_feedlist_loadmore", jsonObject);
    // A page index of 1 or lower counts as a fresh first page, so the adapter is cleared first.
    if (result.getPageIndex() <= 1) {
      feedAdapter.clear();
      if (feedType != null && feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode())) {
        messagePresenter.refreshUnreadCount();
      }
    }
    int oldCount = feedAdapter.getItems().size();
    feedAdapter.addAll(result.getItems());
    if (result.getPageIndex() <= 1) {
      feedAdapter.notifyDataSetChanged();
    } else {
      // Later pages are inserted as a range after the old count. For example, 20 existing cards
      // plus 10 new ones inserts positions 20 to 29, and a null item list inserts nothing.
      feedAdapter.notifyItemRangeInserted(oldCount, result.getItems() == null ? 0 : result.getItems().size());
    }
    // When no pages remain, the footer gets the no-more string; otherwise null is passed, which
    // leaves no message.
    String errorMessage = result.hasMore() ? null : getString(R.string.common_no_more);
    updateRefreshLayoutWithMessage(loadMoreHelper, result, errorMessage);
    updateEmptyState(feedAdapter.getItems());
  }

  @Override
  public void onFollowed(String uid, int type) {
    // On the attention feed any follow reloads the whole list. On other feeds, every card by that
    // owner is reset to the default style, because one user can own several cards.
    if (FeedType.ATTENTION.getCode().equals(feedType)) {
      refreshData();
      return;
    }
    if (uid == null) {
      return;
    }
    List<FeedShipBrief> data = this.feedAdapter.getItems();
    for (int i = 0; i < data.size(); i++) {
      FeedShipBrief briefItem = data.get(i);
      if (uid.equals(briefItem.getFeedOwnerId())) {
        briefItem.setStyle(FeedShipBrief.STYLE_DEFAULT);
        feedAdapter.notifyItemChanged(i);
      }
    }

  }

  @Override
  public void onUnfollowed(String uid, int type) {
    // Only the attention feed reacts to an unfollow, and it does so by reloading.
    if (FeedType.ATTENTION.getCode().equals(feedType)) {
      refreshData();
    }
  }

  @Override
  public void removeFeed(String uid) {
    // Only the first entry with an equal uid is removed, at its old index, and then the empty
    // state is checked again.
    List<FeedShipBrief> data = this.feedAdapter.getItems();
    for (int i = 0; i < data.size(); i++) {
      FeedShipBrief feed = data.get(i);
      if (feed == null) {
        continue;
      }
      if (feed.getUid().equals(uid)) {
        this.feedAdapter.remove(feed);
        this.feedAdapter.notifyItemRemoved(i);
        break;
      }
    }
    updateEmptyState(feedAdapter.getItems());
  }

  private void updateEmptyState(List<FeedShipBrief> feeds) {
    // An empty list hides the grid. The attention feed then adds the follow-recommend child, once
    // per tag, while other feeds show the common empty tip.
    if (feeds == null || feeds.size() == 0) {
      feedsRecycler.setVisibility(View.GONE);
      if (feedType != null && feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode())) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(FollowRecommendFragment.TAG);
        if (fragment == null) {
          FollowRecommendFragment subFragment = FollowRecommendFragment.newInstance();
          // Uses the same header height as the recycler's top padding set in initView, so the
          // child starts below the app bar.
          subFragment.headerHeight = appBarLayout.getLayoutParams().height - getResources().getDimensionPixelSize(R.dimen.dp10);
          // commitAllowingStateLoss lets this run even after the host state has been saved, for
          // example when a late network result arrives.
          getChildFragmentManager().beginTransaction().add(R.id.feeds_containter, subFragment, FollowRecommendFragment.TAG).commitAllowingStateLoss();
        }
      } else {
        showTipWithMessage(containerLayout, getString(R.string.common_empty), null);
      }
    } else {
      // A non-empty list shows the grid again and removes the recommend child, or for other feeds
      // hides the tip.
      feedsRecycler.setVisibility(View.VISIBLE);
      if (feedType != null && feedType.equalsIgnoreCase(FeedType.ATTENTION.getCode())) {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(FollowRecommendFragment.TAG);
        if (fragment != null) {
          getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
      } else {
        hideTip();
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // An eager fragment refreshes at once. A lazy one refreshes only if a visibility hint has
    // already arrived.
    pageReady = true;
    if (lazyLoad) {
      loadIfVisible();
    } else {
      refreshData();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments come from newInstance, and onCreate reads them before anything else uses
    // feedType.
    feedType = getArguments().getString("type");
    lazyLoad = getArguments().getBoolean("lazy_load", false);
    // Injection has to come before both attachView calls and any refresh, because those use the
    // injected presenters.
    HomeComponentProvider.getComponent().feedsSubcomponent(new FragmentModule(this),
        new FeedTypeModule(feedType)).injectFeeds(this);
    feedPresenter.attachView(this);
    recommendPresenter.attachView(this);
    // Only the attention feed subscribes. Every UserHolder or FlagHolder post reloads the list on
    // the main thread, and both subscriptions are handed to addDisposable.
    if (FeedType.ATTENTION.getCode().equals(feedType)) {
      addDisposable(RxBus.getInstance().subscribe(UserHolder.class, new Consumer<UserHolder>() {
        @Override
        public void accept(UserHolder event) throws Exception {
          refreshData();
        }
      }, AndroidSchedulers.mainThread()));
      addDisposable(RxBus.getInstance().subscribe(FlagHolder.class, new Consumer<FlagHolder>() {
        @Override
        public void accept(FlagHolder flagHolder) throws Exception {
          refreshData();
        }
      }, AndroidSchedulers.mainThread()));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws the card that was opened in detail. If the adapter now has fewer items than that
    // position, the pending value is kept for a later resume.
    if (pendingPosition >= 0) {
      if (feedAdapter != null && feedAdapter.getItemCount() > pendingPosition) {
        feedAdapter.notifyItemChanged(pendingPosition);
        pendingPosition = -1;
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isUserVisible) {
    super.setUserVisibleHint(isUserVisible);
    // Hints can come before the view exists, and loadIfVisible handles that through pageReady.
    // Hiding only clears the flag and does not cancel a load.
    if (getUserVisibleHint()) {
      userVisible = true;
      loadIfVisible();
    } else {
      userVisible = false;
    }
  }

  /**
   * Gives every item a top gap of spacing. Outer edges get the full spacing, and the gap between
   * columns adds up to spacing: with 5, the left column gets 5 and 2, the right column 3 and 5,
   * and full-span items 5 on both sides.
   */
  public final class FeedSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public FeedSpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
      int columnIndex = params.getSpanIndex();
      boolean fullSpan = params.isFullSpan();
      outRect.bottom = 0;
      outRect.top = 0;
      outRect.right = 0;
      outRect.left = 0;
      if (fullSpan) {
        outRect.left = spacing;
        outRect.right = spacing;
      } else {
        if (columnIndex == 0) {
          outRect.left = spacing;
          outRect.right = spacing / 2;
        } else {
          outRect.left = spacing - spacing / 2;
          outRect.right = spacing;
        }
      }
      outRect.top = spacing;
      outRect.bottom = 0;
    }
  }
}
