/*
 * Screen-side contract whose implementers receive a list of Anecdote items to display.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.message.bean.Anecdote;

import java.util.List;

public interface AnecdoteView extends BaseView {

    void showAnecdotes(List<Anecdote> data);
}
