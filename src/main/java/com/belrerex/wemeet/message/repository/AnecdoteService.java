/*
 * Declares one Retrofit GET of users/followings/activity whose HttpResult of Anecdotes is returned
 * wrapped in n.
 */
package com.belrerex.wemeet.message.repository;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.message.entity.Anecdotes;

import io.reactivex.n;

import retrofit2.http.GET;

public interface AnecdoteService {
    @GET("users/followings/activity")
    n<HttpResult<Anecdotes>> getAnecdotes();
}
