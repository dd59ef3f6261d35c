/*
 * Holds one anecdote entry as fastjson reads it from JSON: each @JSONField name ties a private
 * field to a JSON key. The getters and setters only read and write those fields, with no checks.
 */
package com.belrerex.wemeet.message.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.UserBrief;

public class Anecdote extends BaseBean
{

    /**
     * Kept as a plain String; this class does no validation of it.
     */
    @JSONField(name = "type")
    private String type;

    @JSONField(name = "user")
    private UserBrief user;

    /**
     * feeds and users are paged lists of FeedBried and UserBrief items. Either stays null when its
     * key is absent.
     */
    @JSONField(name = "feeds")
    private BasePageBean<FeedBried> feeds;

    @JSONField(name = "users")
    private BasePageBean<UserBrief> users;

    /**
     * created_at is read into an int, so the value must fit in 32 bits; if it is never set it
     * stays 0.
     */
    @JSONField(name = "created_at")
    private int createTime;


    public int getCreateTime() {
        return createTime;
    }

    public BasePageBean<FeedBried> getFeeds() {
        return feeds;
    }

    public String getType() {
        return type;
    }

    public UserBrief getUser() {
        return user;
    }

    public BasePageBean<UserBrief> getUsers() {
        return users;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setFeeds(BasePageBean<FeedBried> feeds) {
        this.feeds = feeds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(UserBrief user) {
        this.user = user;
    }

    public void setUsers(BasePageBean<UserBrief> users) {
        this.users = users;
    }
}
