/*
 * Retrofit endpoints for music: listing channels, paging one channel's tracks, searching all
 * tracks, and fetching a single track by id, each returned as an Observable of HttpResult.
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

public interface MusicService {
    @GET("music/channels")
    Observable<HttpResult<MusicChannels>> getMusicChannels();

    /**
     * offset and limit go as query parameters and page the list, which comes back wrapped in
     * BasePageBean; searchMusic pages the same way.
     */
    @GET("music/channel/{id}")
    Observable<HttpResult<BasePageBean<MusicBrief>>> getChannelMusics(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("music/search/all")
    Observable<HttpResult<BasePageBean<MusicBrief>>> searchMusic(@Query("q") String q, @Query("offset") int offset, @Query("limit") int limit);

    @GET("music/{id}")
    Observable<HttpResult<Music>> getMusic(@Path("id") String id);
}
