// Stand-in for the Weibo share SDK 4.x (com.sina.weibo.sdk), which no registry serves in this API
// (the served 11.x SDK has another one): the text part of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String actionUrl;
}
