/*
 * Implements FeedPostService over the Retrofit-built PostFeedService. The two Observable methods
 * pass their arguments straight to the API and convert each response through HttpResultMapper; the
 * callback method reuses the API's postFeed and subscribes it through HttpRequestHelper.
 */
package com.belrerex.wemeet.publish.service.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.publish.model.bean.WemeetPoiBrief;
import com.belrerex.wemeet.publish.repository.PostFeedService;
import com.belrerex.wemeet.publish.service.FeedPostService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public final class PublishServiceImpl implements FeedPostService {

    private PostFeedService api;

    @Inject
    public PublishServiceImpl(PostFeedService api) {
        this.api = api;
    }

    @Override
    public Disposable postFeedWithCallback(String token, List<String> localmedias, String content, int privacy, List<String> visibleList, String poiId,ResponseCallback<Feed> callback) {
        // Sends null for feedId and address, so this path always posts with neither; callers
        // needing them use postFeed.
        return HttpRequestHelper.subscribeHttp(api.postFeed(token,null, localmedias, content, null, privacy, visibleList,poiId),callback);
    }

    @Override
    public Observable<WemeetPoiBrief> postPoi(String token, String poiId, double latitude, double longitude, String name, String address, String telephone, String postcode, String type, String city) {
        // Arguments go through in the same order, and HttpResultMapper turns the API's response
        // type into WemeetPoiBrief.
        return api.postPoi(token,poiId,latitude,longitude,name,address,telephone,postcode,type,city).map(new HttpResultMapper<>());
}

    @Override
    public Observable<Feed> postFeed(String token, String feedId, List<String> localmedias, String content, String address, int privacy,List<String> visibleList, String poiId) {
        // Unlike postFeedWithCallback, nothing subscribes here; the request runs only when the
        // caller subscribes.
        return api.postFeed(token,feedId, localmedias, content, address, privacy, visibleList,poiId)
                .map(new HttpResultMapper<>());
    }
}
