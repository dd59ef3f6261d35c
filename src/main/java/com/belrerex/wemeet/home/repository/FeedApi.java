/*
 * Declares the feed HTTP endpoints as a Retrofit interface, and each call returns an RxJava
 * Observable of the body wrapped in HttpResult. There are two paging styles: offset/limit pages
 * that return BasePageBean or FeedBriedSeeds, and "next" endpoints keyed by a uid path segment
 * that take a limit but no offset and return NextPageBean. Writes such as privacy updates, votes,
 * comments and reports send form-encoded fields, and deletions return HttpResult of Void. Paths
 * are relative, so the base URL is whatever the Retrofit instance that builds this interface was
 * given.
 */
package com.belrerex.wemeet.home.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.FeedBriedSeeds;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.entity.Vote;
import com.belrerex.wemeet.basecomm.network.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FeedApi {

    /**
     * 根据seed获取动态
     */
    @GET("feeds")
    Observable<HttpResult<FeedBriedSeeds>> getFeeds(@Query("seed") String seed, @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * 动态瀑布流，获取下一页数据
     */
    @GET("feeds/{uid}/next")
    Observable<HttpResult<NextPageBean<FeedBried>>> nextFeeds(@Path("uid") String uid,
                                                           @Query("limit") int limit);

    /**
     * 关注流
     */
    @GET("feeds/{uid}/followings/next")
    Observable<HttpResult<NextPageBean<FeedBried>>> nextFollowingsFeeds(@Path("uid") String uid,
                                                           @Query("limit") int limit);

    /**
     * 动态详情
     */
    @GET("feeds/{feedId}")
    Observable<HttpResult<Feed>> getFeedDetail(@Path("feedId") String id, @Query("_from") String from,
                                            @QueryMap Map<String, String> positionParam);


    /**
     * 更新动态的 privacy 设置
     */
    @FormUrlEncoded
    @PATCH("feeds/{feedId}")
    Observable<HttpResult<Feed>> updateFeed(@Path("feedId") String feedId,
                                         @Field("privacy") int privacy);

    /**
     * 点赞 | 取消点赞
     */

    @POST("feeds/{feedId}/votes")
    @FormUrlEncoded
    Observable<HttpResult<Vote>> voteFeed(@Path("feedId") String feedId,
                                       @Field("vote") int isUp);

    /**
     * 评论页数据
     */

    @GET("feeds/{feedId}/comments")
    Observable<HttpResult<BasePageBean<Comment>>> getFeedComments(
            @Path("feedId") String feedId, @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 回复评论或者动态
     */
    @FormUrlEncoded
    @POST("feeds/{feedId}/comments")
    Observable<HttpResult<Comment>> postComment(@Path("feedId") String feedId,
                                             @Field("content") String content, @Field("at_uid") String atId);


    /**
     * 删除评论
     */
    @DELETE("comments/{commentId}")
    Observable<HttpResult<Void>> deleteComment(@Path("commentId") String commentId);

    /**
     * 删除动态
     */
    @DELETE("feeds/{feedId}")
    Observable<HttpResult<Void>> deleteFeed(@Path("feedId") String feedId);

    /**
     * 瀑布流：获取指定用户的下一页N条动态
     *
     * @param userId 需要获取动态的用户ID
     * @param limit  一页需要获取的动态数量
     */
    @GET("feeds/{uid}/users/next")
    Observable<HttpResult<NextPageBean<FeedBried>>> nextUsersFeeds(@Path("uid") String userId,
                                                                @Query("privacy") int visibility,
                                                                @Query("limit") int limit);

    /**
     * 瀑布流：我收藏的动态，获取我收藏的下一页N条动态
     *
     * @param limit 一页需要获取的动态数量
     */
    @GET("feeds/{uid}/favorites/next")
    Observable<HttpResult<NextPageBean<FeedBried>>> nextFavoritesFeeds(@Path("uid") String to,
                                                                    @Query("limit") int limit);

    @FormUrlEncoded
    @POST("feeds/{feedId}/report")
    Observable<HttpResult<Void>> reportFeed(@Path("feedId") String feedId,
                                         @Field("type") int type, @Field("content") String content);

    /**
     * 获取关注者的动态
     */
    @GET("feeds/followings")
    Observable<HttpResult<BasePageBean<FeedShipBrief>>> getFeedsByFollowings(@Query("offset") int offset,
                                                                          @Query("limit") int limit);

    /**
     * 获取同城页面的动态
     */
    @GET("feeds/samecity")
    Observable<HttpResult<BasePageBean<FeedShipBrief>>> getFeedsSameCity(@Query("tab") String tab,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * 获取附近页面的动态
     */
    @GET("feeds/nearby")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsByNear(@Query("tab") String tab,
                                                                @Query("offset") int offset,
                                                                @Query("limit") int limit);


}
