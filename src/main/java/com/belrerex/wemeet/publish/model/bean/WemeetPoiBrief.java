package com.belrerex.wemeet.publish.model.bean;

/**
 * The place as the server stored it (answer of POST poi); its uid goes into the feed.
 */
public class WemeetPoiBrief {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
