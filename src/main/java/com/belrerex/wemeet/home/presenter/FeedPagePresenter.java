/*
 * Presenter for a FeedListView with five loaders over the feed repository: a user's paged feeds,
 * one feed's detail, and three cursor-based lists. Each loader registers the repository's
 * subscription. On a response, it casts the Object payload and hands it to the view when mView is
 * not null. All four list loaders deliver their results through showFeedPage.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.FeedListView;

import java.util.Map;

import javax.inject.Inject;

public final class FeedPagePresenter extends BasePresenter<FeedListView> {
  private FeedRepository service;

  @Inject
  public FeedPagePresenter(FeedRepositoryImpl service) {
    this.service = service;
  }

  @Override
  public final void onCreate() {
  }

  final public void loadPage(final String uid, int page) {
    addSubscription(service.loadUserFeeds(uid, page, new BaseCallback(this) {
      @Override
      public void onResponse(Object data) {
        // The payload is cast without a check, so a payload of another type throws
        // ClassCastException inside the callback.
        NextPageBean pageBean = (NextPageBean) data;
        if (null != mView) {
          mView.showFeedPage(pageBean);
        }
      }
    }));
  }

  /**
   * Both ids and the params map are passed unchanged to getFeedDetail.
   */
  final public void loadFeed(final String uid, final String fid, final Map<String, String> params) {
    addSubscription(service.getFeedDetail(uid, fid, params, new BaseCallback(this) {
      @Override
      public void onResponse(Object data) {
        Feed feed = (Feed) data;
        if (null != mView) {
          mView.showFeed(feed);
        }
      }
    }));
  }


  /**
   * The cursor is passed straight through to the repository; this presenter keeps no cursor of its
   * own.
   */
  final public void loadNextPage(String cursor) {
    addSubscription(service.loadFeeds(cursor,new BaseCallback(this) {
      @Override
      public void onResponse(Object data) {
        NextPageBean pageBean = (NextPageBean) data;
        if (null != mView) {
          mView.showFeedPage(pageBean);
        }
      }
    }));
  }

  /**
   * Despite the method name, this calls the repository's loadFollowingFeeds.
   */
  final public void loadRecommended(String cursor) {
    addSubscription(service.loadFollowingFeeds(cursor,new BaseCallback(this) {
      @Override
      public void onResponse(Object data) {
        NextPageBean pageBean = (NextPageBean) data;
        if (null != mView) {
          mView.showFeedPage(pageBean);
        }
      }
    }));
  }

  /**
   * Despite the method name, this calls the repository's loadFavoriteFeeds.
   */
  final public void loadNearby(String cursor) {
    addSubscription(service.loadFavoriteFeeds(cursor,new BaseCallback(this) {
      @Override
      public void onResponse(Object data) {
        NextPageBean pageBean = (NextPageBean) data;
        if (null != mView) {
          mView.showFeedPage(pageBean);
        }
      }
    }));
  }
}
