/*
 * Contract exposing system messages as an Observable that emits lists of SystemMessageInfo.
 */
package com.belrerex.wemeet.message.interactor;

import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.Observable;

import java.util.List;

public interface SystemMessageStream {

    Observable<List<SystemMessageInfo>> observeSystemMessages();
}
