/*
 * Contract for a chat message stream: callers mark the current channel, observe lists of messages
 * and hand single messages over for sending.
 */
package com.belrerex.wemeet.message.interactor;

import com.belrerex.wemeet.message.bean.MessageInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;

public interface MessageStream {

    void setCurrentChannelId(String channelId);

    Observable<List<MessageInfo>> observeMessages();

    boolean sendMessage(@NonNull MessageInfo messageInfo);
}
