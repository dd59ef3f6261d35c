/*
 * Declares the publishing operations presenters call: posting a feed with a callback, registering
 * a point of interest, and posting a feed as an Observable with feed id and address.
 */
package com.belrerex.wemeet.publish.service;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.publish.model.bean.WemeetPoiBrief;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public interface FeedPostService {
   /**
    * Returns a Disposable for the request, with the outcome delivered to callback rather than as a
    * stream.
    */
   Disposable postFeedWithCallback(String token, List<String> localmedias, String content, int privacy, List<String> visibleList, String poiId, ResponseCallback<Feed> callback);
   Observable<WemeetPoiBrief> postPoi(String token, String poiId, double latitude, double longitude, String name, String address, String telephone, String postcode, String type, String city);
   Observable<Feed> postFeed(String token, String feedId, List<String> localmedias, String content, String address, int privacy,List<String> visibleList, String poiId);

}
