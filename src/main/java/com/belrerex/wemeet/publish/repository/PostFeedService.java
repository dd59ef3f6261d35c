/*
 * Retrofit form POST endpoints for publishing: registering a map place as a poi and posting a feed
 * that can point to such a place through poi_uid. Both return an Observable of HttpResult, and
 * Retrofit leaves out of the form any field whose value is null.
 */
package com.belrerex.wemeet.publish.repository;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.publish.model.bean.WemeetPoiBrief;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PostFeedService {

    /**
     * Sends the place's name, map id, latitude and longitude as doubles, address, postcode, phone,
     * type and the city and province codes; the reply is a WemeetPoiBrief.
     */
    @FormUrlEncoded
    @POST("poi")
    Observable<HttpResult<WemeetPoiBrief>> postPoi(@Field("name") String name, @Field("map_uid") String mapId,
                                          @Field("lat") double latitude, @Field("lon") double lontitude,
                                          @Field("address") String address, @Field("postcode") String postcode,
                                          @Field("tel") String tel, @Field("type") String type,
                                          @Field("city") String cityCode, @Field("province") String provinceCode);

    /**
     * photo and remind are lists, so Retrofit sends one form field per element under the same
     * name; musicId travels under the field name assets, and privacy is an int that is always
     * sent.
     */
    @FormUrlEncoded
    @POST("feeds")
    Observable<HttpResult<Feed>> postFeed(@Field("content") String content, @Field("forward_feed") String forward_feed,
                                 @Field("photo") List<String> photos, @Field("video") String video,
                                 @Field("poi_uid") String poiUid, @Field("privacy") int privacy,
                                 @Field("remind") List<String> remind,@Field("assets") String musicId);

}
