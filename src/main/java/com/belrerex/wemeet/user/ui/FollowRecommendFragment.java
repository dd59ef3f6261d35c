/*
 * Shows a list of recommended users and lets each row follow or unfollow one of them. initView
 * injects the two presenters, attaches this fragment to both and applies headerHeight as top
 * padding. It then builds the adapter and starts the load. RecommendationPresenter answers through
 * showRecommendations, which replaces the adapter's contents. The relation presenter's answers
 * come back through onFollowed and onUnfollowed, which update rows by uid; showError passes
 * messages to onRequestError.
 */
package com.belrerex.wemeet.user.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.presenter.RecommendationPresenter;
import com.belrerex.wemeet.user.ui.adapter.FollowRecommendAdapter;
import com.belrerex.wemeet.user.ui.view.RecommendationView;

import javax.inject.Inject;

/**
 * The follow-recommendation panel the attention feed shows when it is empty; headerHeight is the
 * space left free above the list.
 */
public class FollowRecommendFragment extends BaseMVPFragment implements RecommendationView, FollowView {
    public static final String TAG = "FollowRecommendFragment";

    @Inject
    RecommendationPresenter recommendationPresenter;
    @Inject
    MvpPresenter relationPresenter;
    /**
     * Set this before initView runs, because it is read only there as top padding; a later change
     * leaves the padding as it was.
     */
    public int headerHeight;
    FollowRecommendAdapter adapter;

    public static FollowRecommendFragment newInstance() {
        return new FollowRecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_recommend;
    }

    @Override
    public void initView(View contentView) {
        // Injection has to come first, because the presenter fields are null until this line and
        // the next two attachView calls use them.
        UserComponentProvider.getComponent().followRecommendSubcomponent(new FragmentModule(this)).injectFollowRecommend(this);
        recommendationPresenter.attachView(this);
        relationPresenter.attachView(this);
        contentView.setPadding(0, headerHeight, 0, 0);
        RecyclerView list = contentView.findViewById(R.id.follow_recommend_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FollowRecommendAdapter(this);
        list.setAdapter(adapter);
        // The load starts last, so the adapter is already set when the result reaches
        // showRecommendations.
        recommendationPresenter.loadRecommendations();
    }

    /**
     * The position argument is not used here. The presenter works by uid, and the row is found
     * again by uid in onFollowed.
     */
    public void follow(UserShipBrief brief, int position) {
        relationPresenter.follow(brief.getUid());
    }

    public void unfollow(UserShipBrief brief, int position) {
        relationPresenter.unfollow(brief.getUid());
    }

    @Override
    public void showRecommendations(BasePageBean<UserShipBrief> page) {
        // Clearing first makes each result replace the list rather than extend it, so a second
        // load adds no duplicate rows.
        adapter.clear();
        adapter.addAll(page.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowed(String uid, int relationship) {
        // Passes on the uid and relationship value that the presenter reports, so the row is
        // matched by uid and not by list position.
        UserListPages.updateRelationship(adapter, uid, relationship);
    }

    @Override
    public void onUnfollowed(String uid, int relationship) {
        UserListPages.updateRelationship(adapter, uid, relationship);
    }

    @Override
    public void showError(String errorMessage) {
        // Passes 0 as the code because this callback carries only a message.
        onRequestError(0, errorMessage);
    }
}
