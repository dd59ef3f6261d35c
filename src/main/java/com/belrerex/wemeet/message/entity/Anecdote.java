/*
 * fastjson data bean for one anecdote entry: its creation time, its type, a single user, and paged
 * lists of feeds and users, each mapped from the JSON key named in its annotation.
 */
package com.belrerex.wemeet.message.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.UserBrief;

public class Anecdote extends BaseBean {
    /**
     * The annotation ties this field to created_at; as an int it only holds values in the 32-bit
     * signed range.
     */
    @JSONField(name = "created_at")
    private int createTime;
    /**
     * Paged collections reuse BasePageBean, the same wrapper that FeedService's list endpoints
     * return.
     */
    @JSONField(name = "feeds")
    private BasePageBean<FeedBried> feeds;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "user")
    private UserBrief user;
    @JSONField(name = "users")
    private BasePageBean<UserBrief> users;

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
