/*
 * Pairs a text string with a Vote, both public, filled directly or through the two-argument
 * constructor.
 */
package com.belrerex.wemeet.basecomm.model;

import com.belrerex.wemeet.basecomm.entity.Vote;

public class VoteHolder {
    public String text;
    public Vote vote;

    public VoteHolder() {
    }

    public VoteHolder(String text, Vote vote) {
        this.text = text;
        this.vote = vote;
    }
}
