/*
 * Retrofit endpoint declarations for the music backend: the channel list, paged channel contents,
 * paged keyword search and a single track's detail. Each call returns an RxJava Observable
 * wrapping an HttpResult. The paged calls take offset and limit as query parameters, so callers
 * page by moving offset forward by limit.
 */
package com.belrerex.wemeet.music.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.music.entity.Music;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.entity.MusicChannels;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MusicApi {

    @GET("music/channels")
    Observable<HttpResult<MusicChannels>> getMusicChannels();

    /**
     * The channel id is substituted into the path, while paging stays in the query string.
     */
    @GET("music/channel/{id}")
    Observable<HttpResult<BasePageBean<MusicBrief>>> getChannelMusics(@Path("id") String id, @Query("offset") int offset,
                                                             @Query("limit") int limit);


    /**
     * The search keyword is sent as the q parameter.
     */
    @GET("music/search/all")
    Observable<HttpResult<BasePageBean<MusicBrief>>> searchMusic(@Query("q") String keyword, @Query("offset") int offset,
                                                        @Query("limit") int limit);

    @GET("music/{id}")
    Observable<HttpResult<Music>> getMusic(@Path("id") String id);
}
