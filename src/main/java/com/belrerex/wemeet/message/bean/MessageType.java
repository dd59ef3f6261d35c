/*
 * Lists three message categories, each pairing a display name with a code string; getName and
 * getCode return them unchanged.
 */
package com.belrerex.wemeet.message.bean;

public enum MessageType {
    ANECDOTE("八卦", "anecdote"),
    PULSE("消息", "message"),
    MESSAGE("私信", "private");

    MessageType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    private String name;
    private String code;

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
