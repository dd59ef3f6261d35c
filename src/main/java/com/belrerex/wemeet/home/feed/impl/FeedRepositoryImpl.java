/*
 * Implements the feed operations over FeedApi through two paths. Detail, delete, update, vote and
 * the cursor and offset loads build a FeedApi call and pass it with a ResponseCallback to
 * HttpRequestHelper.subscribeHttp. getFeeds, getFollowingFeeds and getSameCityFeeds pass the
 * request object, the call built from its fields, and a ResultHandler to RequestExecutor.execute.
 * No state is kept apart from the injected FeedApi. Each method returns the Disposable from
 * whichever helper it used.
 */
package com.belrerex.wemeet.home.feed.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.FeedBriedSeeds;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.basecomm.network.RequestExecutor;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.request.FeedsRequest;
import com.belrerex.wemeet.home.feed.request.FollowingsFeedsRequest;
import com.belrerex.wemeet.home.feed.request.SameCityFeedsRequest;
import com.belrerex.wemeet.home.repository.FeedApi;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import javax.inject.Inject;

public final class FeedRepositoryImpl implements FeedRepository {

    private FeedApi feedApi;


    @Inject
    public FeedRepositoryImpl(FeedApi feedApi) {
        this.feedApi = feedApi;
    }

    /**
     * feedId, from and configs reach the detail endpoint unchanged; there is no null handling
     * here.
     */
    @Override
    public Disposable getFeedDetail(String feedId, String from, Map<String, String> configs, ResponseCallback<Feed> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.getFeedDetail(feedId, from, configs), callback);
    }

    /**
     * The page size is fixed at 3 and the offset is forwarded unchanged.
     */
    @Override
    public Disposable loadUserFeeds(String userId, int offset, ResponseCallback<NextPageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.nextUsersFeeds(userId, offset, 3), callback);
    }

    /**
     * Only the feed id is sent; the Void callback reports just success or failure.
     */
    @Override
    public Disposable deleteFeed(String feedId, ResponseCallback<Void> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.deleteFeed(feedId), callback);
    }

    /**
     * mode is passed through untouched, and the updated Feed arrives through the callback.
     */
    @Override
    public Disposable updateFeed(String feedId, int mode, ResponseCallback<Feed> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.updateFeed(feedId, mode), callback);
    }

    /**
     * The second argument is fixed at 1, so callers cannot send any other value through this
     * method.
     */
    @Override
    public Disposable voteFeed(String feedId, ResponseCallback<Vote> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.voteFeed(feedId, 1), callback);
    }

    /**
     * The cursor goes through unchanged and each page asks for 3 items, the same as the following
     * and favorite loads below.
     */
    @Override
    public Disposable loadFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.nextFeeds(cursor, 3), callback);
    }


    /**
     * Same cursor pattern as loadFeeds, sent to the followings endpoint.
     */
    @Override
    public Disposable loadFollowingFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.nextFollowingsFeeds(cursor, 3), callback);
    }

    /**
     * Same cursor pattern as loadFeeds, sent to the favorites endpoint.
     */
    @Override
    public Disposable loadFavoriteFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.nextFavoritesFeeds(cursor, 3), callback);
    }


    /**
     * tab, offset and limit are read from the request before the call is built, so a null request
     * fails here before anything is sent. The request itself is also handed to RequestExecutor
     * alongside the call.
     */
    @Override
    public Disposable getFeeds(FeedsRequest request, ResultHandler<FeedBriedSeeds> resultHandler) {
        return RequestExecutor.execute(request, feedApi.getFeeds(request.tab, request.offset, request.limit), resultHandler);
    }

    /**
     * Same pattern as getFeeds, but only offset and limit are sent; this endpoint takes no tab.
     */
    @Override
    public Disposable getFollowingFeeds(FollowingsFeedsRequest request, ResultHandler<BasePageBean<FeedShipBrief>>
            resultHandler) {
        return RequestExecutor.execute(request, feedApi.getFeedsByFollowings(request.offset, request.limit), resultHandler);
    }

    /**
     * Same pattern as getFeeds, sending tab, offset and limit to the same-city endpoint.
     */
    @Override
    public Disposable getSameCityFeeds(SameCityFeedsRequest request, ResultHandler<BasePageBean<FeedShipBrief>>
            resultHandler) {
        return RequestExecutor.execute(request, feedApi.getFeedsSameCity(request.tab, request.offset, request.limit), resultHandler);
    }
}
