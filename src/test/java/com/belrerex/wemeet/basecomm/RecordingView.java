/*
 * Test view for the follow, user selection and report view interfaces that turns every callback
 * into a string in events, so tests can wait for presenter reports and check their order. Bound
 * presenters collect in bound, and showReports also keeps its entries so a later submit can pick
 * one. Selection callbacks are recorded as blocked and unblocked, and hideLoading as reported, the
 * words the tests look for.
 */
package com.belrerex.wemeet.basecomm;

import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.ReportView;
import com.belrerex.wemeet.basecomm.mvp.view.UserSelectionView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/** A view that records what the presenters report to it. */
class RecordingView implements FollowView, UserSelectionView, ReportView {
    final List<String> events = new ArrayList<>();
    /**
     * Null until showReports has run.
     */
    List<ReportEntry> reports;
    final List<BasePresenter> bound = new ArrayList<>();

    @Override public void bindPresenter(BasePresenter presenter) { bound.add(presenter); }
    @Override public void onRequestStart(int requestId, Disposable disposable) { events.add("start"); }
    @Override public void onRequestError(int requestId, String errorMessage) { events.add("error:" + errorMessage); }
    @Override public void showError(String errorMessage) { events.add("showError:" + errorMessage); }
    @Override public void onRequestComplete(int requestId) { events.add("complete"); }
    @Override public void onFollowed(String uid, int relationship) { events.add("followed:" + uid + ":" + relationship); }
    @Override public void onUnfollowed(String uid, int relationship) { events.add("unfollowed:" + uid + ":" + relationship); }
    @Override public void onSelectUser(String uid, int relationship) { events.add("blocked:" + uid + ":" + relationship); }
    @Override public void onDeselectUser(String uid, int relationship) { events.add("unblocked:" + uid + ":" + relationship); }
    @Override public void hideLoading() { events.add("reported"); }
    @Override public void showReports(int type, String uid, List<ReportEntry> entries) { events.add("reports:" + type + ":" + uid); reports = entries; }
}
