/*
 * Turns raw synced Message entities into chat or system message beans and passes each one to one
 * of two listeners. SyncClient calls saveMessages on its worker thread. The returned sync id is
 * what SyncClient persists and reports back to the sync service. SyncManager must assign both
 * listener fields before the first sync runs.
 */
package com.belrerex.wemeet.message.sync;

import android.support.annotation.NonNull;

import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MessageSyncDispatcher implements SyncClient.SyncListener {

    /**
     * Receives thread type 2 messages and is dereferenced without a null check, so it must be set
     * before any such message arrives.
     */
    MessageInfoListener messageInfoListener;
    /**
     * Receives thread type 1 messages; like messageInfoListener it must be non-null once a message
     * of that type is processed.
     */
    SystemMessageListener systemMessageListener;


    private Set<Object> syncedSet = Collections.synchronizedSet(new LinkedHashSet<>());
    private Set<Object> handledSet = Collections.synchronizedSet(new LinkedHashSet<>());

    @Override
    public final long saveMessages(@NonNull List<Message> messages) {

        // Stays -1 only for an empty list, which SyncClient treats as "nothing to persist or
        // report".
        long lastSyncId = -1;
        for (Message message : messages) {
            // thread type 2 is stored as a chat message, 1 as a system message
            switch (message.getThreadType()) {
                case 2:
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setServerId(message.getId());
                    // Without a sender the channel id is left unset rather than failing.
                    if (message.getSender() != null) {
                        messageInfo.setChannelId(message.getSender().getUid());
                    }
                    // A fresh random client id per message, so the same server message synced
                    // twice gets two different client ids.
                    messageInfo.setClientId(UUID.randomUUID().toString());
                    messageInfo.setReceiverId(message.getReceiverId());
                    messageInfo.setMessageContentType(message.getMessageContentType());
                    messageInfo.setMessageContent(message.getMessageContent());
                    messageInfo.setTime(message.getTime());
                    messageInfo.setMsgState(0);
                    messageInfo.setNotification(message.getNotification());
                    messageInfo.setThreadType(message.getThreadType());
                    messageInfo.setSender(message.getSender());
                    messageInfoListener.onMessageInfo(messageInfo);
                    break;
                case 1:
                    SystemMessageInfo systemMessageInfo = new SystemMessageInfo();
                    systemMessageInfo.setMsgServerId(message.getId());
                    systemMessageInfo.setMsgClientId(UUID.randomUUID().toString());
                    systemMessageInfo.setReceiverId(message.getReceiverId());
                    systemMessageInfo.setMessageContentType(message.getMessageContentType());
                    systemMessageInfo.setMessageContent(message.getMessageContent());
                    systemMessageInfo.setMessageType(message.getMessageType());
                    systemMessageInfo.setTime(message.getTime());
                    systemMessageInfo.setMsgState(1);
                    systemMessageInfo.setNotification(message.getNotification());
                    systemMessageListener.onSystemMessage(systemMessageInfo);
                    break;
            }
            // Runs for every message, including thread types other than 1 and 2, so unhandled
            // messages still advance the cursor. For example, syncIds 6, 7, 9 return 9.
            lastSyncId = message.getSyncId();
        }


        return lastSyncId;
    }

    public interface MessageInfoListener {
        boolean onMessageInfo(MessageInfo messageInfo);
    }

    public interface SystemMessageListener {
        boolean onSystemMessage(SystemMessageInfo systemMessageInfo);
    }
}
