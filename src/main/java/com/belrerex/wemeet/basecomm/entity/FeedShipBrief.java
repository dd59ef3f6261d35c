/*
 * FeedBried variant adding locate and style, and keeping its own vote and viewCount fields under
 * the same JSON keys as the parent. Its overrides route vote and view count to these fields, while
 * voteCount still lives in the parent.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class FeedShipBrief extends FeedBried{

    @JSONField(name = "locate")
    private String locate;

    @JSONField(name = "vote")
    private int vote;

    @JSONField(name = "view_c")
    private int viewCount;

    @JSONField(name = "style")
    private int style;

    public static final int STYLE_PROCESSING = -1;
    public static final int STYLE_LOCAL_LOGIN = -2;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_FOLLOW = 1;

    public void changedVote(Vote v){
        // The vote count goes to the parent's field through setVoteCount, while setVote is
        // overridden and stores into this class's vote.
        setVoteCount(v.getVoteCount());
        setVote(v.getVote());
    }

    public String getLocate() {
        return locate;
    }

    @Override
    public int getVote() {
        return vote;
    }

    @Override
    public int getViewCount() {
        return viewCount;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Same rule as the parent, but reads this class's vote field.
     */
    @Override
    public boolean isFocused() {
        return vote == 1;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    @Override
    public void setVote(int vote) {
        this.vote = vote;
    }

    @Override
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
