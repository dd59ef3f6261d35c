package com.belrerex.wemeet.home.feed;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.FeedBriedSeeds;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.home.feed.request.FeedsRequest;
import com.belrerex.wemeet.home.feed.request.FollowingsFeedsRequest;
import com.belrerex.wemeet.home.feed.request.SameCityFeedsRequest;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public interface FeedRepository {
    Disposable getFeedDetail(String feedId, String from, Map<String, String> configs, ResponseCallback<Feed> callback);

    Disposable loadUserFeeds(String userId, int offset, ResponseCallback<NextPageBean<FeedBried>> callback);

    Disposable deleteFeed(String feedId, ResponseCallback<Void> callback);

    /**
     * The mode value goes to the implementation unchanged; its meaning is left to the endpoint.
     */
    Disposable updateFeed(String feedId, int mode, ResponseCallback<Feed> callback);

    Disposable voteFeed(String feedId, ResponseCallback<Vote> callback);

    Disposable loadFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback);

    Disposable loadFollowingFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback);

    Disposable loadFavoriteFeeds(String cursor, ResponseCallback<NextPageBean<FeedBried>> callback);

    /**
     * Unlike the cursor loads above, these three take a request object holding the paging fields
     * and report through a ResultHandler.
     */
    Disposable getFeeds(FeedsRequest request, ResultHandler<FeedBriedSeeds> resultHandler);

    Disposable getFollowingFeeds(FollowingsFeedsRequest request, ResultHandler<BasePageBean<FeedShipBrief>> pageBeanResultHandler);

    Disposable getSameCityFeeds(SameCityFeedsRequest request, ResultHandler<BasePageBean<FeedShipBrief>> pageBeanResultHandler);

}
