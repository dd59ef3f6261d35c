// Stand-in for the Weibo share SDK 4.x (com.sina.weibo.sdk), which no registry serves in this API
// (the served 11.x SDK has another one): a message of text and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
    public int msgType;
}
