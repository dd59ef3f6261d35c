// Stand-in for the Weibo share SDK 4.x (com.sina.weibo.sdk), which no registry serves in this API
// (the served 11.x SDK has another one): the web page part of a message.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public String defaultText;
    public byte[] thumbData;
}
