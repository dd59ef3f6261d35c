/*
 * Wraps a Message with local delivery state: an error type taken from the three constants below,
 * and a reason text.
 */
package com.belrerex.wemeet.message.entity;

import com.belrerex.wemeet.basecomm.entity.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalMessage extends BaseBean {
    /**
     * No-error is 0, so a newly created LocalMessage reports no error until errorType is set.
     */
    public static final int ERROR_TYPE_NO_ERROR = 0;
    public static final int ERROR_TYPE_SEND_FAILED = 1;
    public static final int ERROR_TYPE_NETWORK = 2;

    private int errorType;
    private Message message;
    private String reason;

    /**
     * Copies each wrapped Message into a new list in the same order. A null list throws
     * NullPointerException, and wrappers without a message add null entries.
     */
    public static List<Message> toMessageList(List<LocalMessage> localList) {
        Iterator<LocalMessage> iterator = localList.iterator();
        List<Message> messageList = new ArrayList<Message>();
        while (iterator.hasNext()) {
            messageList.add(iterator.next().getMessage());
        }
        return messageList;
    }

    public int getErrorType() {
        return errorType;
    }

    public Message getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
