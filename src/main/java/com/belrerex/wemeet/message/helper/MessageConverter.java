package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.message.bean.MessageInfo;

/**
 * Chat message helpers: which side a message stands on, and a blank outgoing message.
 */
public final class MessageConverter {
    /** Sent by the current user. */
    public static final int DIRECTION_OUT = 1;
    /** Received from the other user. */
    public static final int DIRECTION_IN = 2;

    private MessageConverter() {
    }

    /**
     * 1 when the sender is the signed-in user, otherwise 2.
     */
    public static int resolveDirection(MessageInfo info) {
        User current = SessionManager.getCurrentUser();
        if (info.getSender() != null && current != null
                && current.getUid() != null && current.getUid().equals(info.getSender().getUid())) {
            return DIRECTION_OUT;
        }
        return DIRECTION_IN;
    }

    /**
     * Holds a new outgoing chat message, filled in by the caller.
     */
    public static final class DefaultMessageHolder {
        public final MessageInfo message;

        public DefaultMessageHolder() {
            message = new MessageInfo();
            message.setThreadType(Message.MESSAGE_THREAD_TYPE_PRIVATE);
        }
    }
}
