/*
 * Abstracts the music data source: each call starts a request, delivers its result to the given
 * ResponseCallback and returns a Disposable the caller can dispose to stop it.
 */
package com.belrerex.wemeet.music.domain;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.music.entity.Music;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.entity.MusicChannels;

import io.reactivex.disposables.Disposable;

public interface MusicRepository {
    /**
     * In the implementation, the int is a page number, and the result is one page of MusicBrief
     * items; searchMusic uses the same paging.
     */
    Disposable getChannelMusics(String str, int i, ResponseCallback<BasePageBean<MusicBrief>> responseCallback);

    Disposable getChannels(ResponseCallback<MusicChannels> responseCallback);

    Disposable getMusic(String str, ResponseCallback<Music> responseCallback);

    Disposable searchMusic(String str, int i, ResponseCallback<BasePageBean<MusicBrief>> responseCallback);
}
