/*
 * Implements MusicRepository over the Retrofit MusicApi. Each method builds the matching API call
 * and passes it, with the caller's callback, to HttpRequestHelper.subscribeHttp, and returns that
 * Disposable unchanged. Both paged calls send the same fixed page size.
 */
package com.belrerex.wemeet.music.domain.impl;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.entity.Music;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.entity.MusicChannels;
import com.belrerex.wemeet.music.repository.MusicApi;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class MusicRepositoryImpl implements MusicRepository {
    private MusicApi api;
    /**
     * Sent with every paged request, so each page asks the server for 20 items whatever the caller
     * wants.
     */
    private final int pageSize = 20;

    @Inject
    public MusicRepositoryImpl(MusicApi api2) {
        this.api = api2;
    }

    @Override
    public final Disposable getChannels(ResponseCallback<MusicChannels> callback) {
        return HttpRequestHelper.subscribeHttp(this.api.getMusicChannels(), callback);
    }

    @Override
    public final Disposable searchMusic(String keyword, int page, ResponseCallback<BasePageBean<MusicBrief>> callback) {
        // keyword and page are forwarded as given; nothing here checks for an empty keyword or a
        // negative page.
        return HttpRequestHelper.subscribeHttp(this.api.searchMusic(keyword, page, this.pageSize), callback);
    }

    @Override
    public final Disposable getMusic(String id, ResponseCallback<Music> callback) {
        return HttpRequestHelper.subscribeHttp(this.api.getMusic(id), callback);
    }

    @Override
    public final Disposable getChannelMusics(String channelId, int page, ResponseCallback<BasePageBean<MusicBrief>> callback) {
        // Same paging as searchMusic: page 3 with this pageSize asks for the third page of 20
        // items from the given channel.
        return HttpRequestHelper.subscribeHttp(this.api.getChannelMusics(channelId, page, this.pageSize), callback);
    }
}
