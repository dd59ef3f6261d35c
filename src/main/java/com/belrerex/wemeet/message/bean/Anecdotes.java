package com.belrerex.wemeet.message.bean;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;

/**
 * One page of followed users' activity, as GET users/followings/activity returns it.
 */
public class Anecdotes extends BasePageBean<Anecdote> {
}
