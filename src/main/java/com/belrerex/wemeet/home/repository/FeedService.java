/*
 * Declares the feed HTTP endpoints as a Retrofit interface. It covers reads of feeds, feed details
 * and comments, and writes that post or delete comments, report, vote, change privacy and delete
 * feeds. Each method returns an RxJava Observable wrapping an HttpResult, so nothing is sent until
 * a caller subscribes. List endpoints page with offset and limit query parameters. Form-encoded
 * methods send their arguments as body fields rather than in the URL.
 */
package com.belrerex.wemeet.home.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.FeedBriedSeeds;
import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.basecomm.network.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FeedService {

    /**
     * Unlike the other list calls, this one also takes a seed query value and returns
     * FeedBriedSeeds instead of a BasePageBean.
     */
    @GET("feeds")
    Observable<HttpResult<FeedBriedSeeds>> getFeeds(@Query("seed") String seed,@Query("offset") int offset, @Query("limit") int limit);

    @GET("feeds/{feedId}")
    Observable<HttpResult<Feed>> getFeedDetail(@Path("feedId") String feedId);

    @GET("feeds/{feedId}/comments")
    Observable<HttpResult<BasePageBean<Comment>>> getFeedComments(@Path("feedId") String feedId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Retrofit puts feedId into the URL path and sends content and at_uid as form body fields; a
     * null field value is left out of the body.
     */
    @FormUrlEncoded
    @POST("feeds/{feedId}/comments")
    Observable<HttpResult<Comment>> postComment(@Path("feedId") String feedId, @Field("content") String content, @Field("at_uid") String atUid);

    @FormUrlEncoded
    @POST("feeds/{feedId}/report")
    Observable<HttpResult<Void>> reportFeed(@Path("feedId") String feedId, @Field("type") int type, @Field("content") String content);

    @FormUrlEncoded
    @POST("feeds/{feedId}/votes")
    Observable<HttpResult<Vote>> voteFeed(@Path("feedId") String feedId, @Field("vote") int voteFlag);

    @DELETE("comments/{commentId}")
    Observable<HttpResult<Void>> deleteComment(@Path("commentId") String commentId);

    /**
     * PATCH changes only the privacy field of the feed and returns the updated Feed.
     */
    @FormUrlEncoded
    @PATCH("feeds/{feedId}")
    Observable<HttpResult<Feed>> updateFeed(@Path("feedId") String feedId, @Field("privacy") int privacy);

    @DELETE("feeds/{feedId}")
    Observable<HttpResult<Void>> deleteFeed(@Path("feedId") String feedId);
    
    @GET("feeds/nearby")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsByNear(@Query("tab") String tab, @Query("offset") int offset, @Query("limit") int limit);

    @GET("feeds/samecity")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsSameCity(@Query("tab") String tab, @Query("offset") int offset, @Query("limit") int limit);

    @GET("feeds/followings")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsByFollowings(@Query("offset") int offset, @Query("limit") int limit);
}
