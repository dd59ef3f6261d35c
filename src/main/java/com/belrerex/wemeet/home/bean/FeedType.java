/*
 * Enumerates the three feed tabs, each pairing a display label with the code string that
 * presenters compare against their injected feed type.
 */
package com.belrerex.wemeet.home.bean;

/**
 * Description :FeedType
 */
public enum FeedType {
    ATTENTION("关注","followings"),DISCOVERY("发现","discovery"),CITYWIDE("同城","samecity");

    private String name;
    private String code;

    FeedType(String name,String code){
        this.name = name;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
