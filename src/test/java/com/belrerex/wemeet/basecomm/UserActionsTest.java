/*
 * Checks the user actions offered through the base contracts against the test server. It covers
 * follow, unfollow, block and unblock through presenters, loading report reasons and sending a
 * report, and how HttpRequestHelper turns HTTP results into a response, an error or a sign-out.
 * Each test starts signed in as u10 with a fresh RecordingView. Presenter reports are awaited on
 * that view with idleUntil, and the server's resulting state is read from stub.state.
 */
package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterFactory;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjectorFactory;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.repository.CommApi;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user actions shared through the base contracts, against the server stand-in. */
public class UserActionsTest extends AppTestBase {
    private AppComponent component;
    private RecordingView view;

    @Before
    public void signIn() {
        // The session token goes with each request, so the server attributes follows, blocks and
        // reports to u10.
        component = BaseApplication.getInstance().getAppComponent();
        User me = new User();
        me.setUid("u10");
        SessionManager.setSession("token-u10", me);
        view = new RecordingView();
    }

    /**
     * The server's follow lists, keyed by uid; the lookup gives null for a uid with no entry.
     */
    @SuppressWarnings("unchecked")
    private List<String> followingsOf(String uid) {
        return ((Map<String, List<String>>) stub.state.get("user.followings")).get(uid);
    }

    @SuppressWarnings("unchecked")
    private boolean blocked(String uid) {
        // Blocks are stored as JSON briefs, and a uid counts as blocked if any brief carries it.
        for (JSONObject brief : (List<JSONObject>) stub.state.get("setting.blockings")) {
            if (uid.equals(brief.getString("uid"))) return true;
        }
        return false;
    }

    @Test
    public void followUnfollowBlockAndUnblockChangeTheRelationship() {
        MvpPresenter follow = new MvpPresenter(component.userRelationContract());
        follow.attachView(view);
        // attachView must call bindPresenter, which RecordingView records.
        assertTrue(view.bound.contains(follow));

        follow.follow("u30");
        assertTrue(idleUntil(() -> view.events.stream().anyMatch(e -> e.startsWith("followed:u30")), 5000));
        assertTrue(followingsOf("u10").contains("u30"));
        follow.unfollow("u30");
        assertTrue(idleUntil(() -> view.events.stream().anyMatch(e -> e.startsWith("unfollowed:u30")), 5000));
        assertFalse(followingsOf("u10").contains("u30"));

        BasePresenter2 block = new BasePresenter2(component.userRelationContract());
        block.attachView(view);
        block.block("u40");
        // The block reply carries relationship 5, which the view records as blocked:u40:5.
        assertTrue(idleUntil(() -> view.events.contains("blocked:u40:5"), 5000));
        assertTrue(blocked("u40"));
        block.unblock("u40");
        assertTrue(idleUntil(() -> view.events.stream().anyMatch(e -> e.startsWith("unblocked:u40")), 5000));
        assertFalse(blocked("u40"));
    }

    @Test
    public void reportOffersTheReasonsThenSendsTheChosenOne() {
        // The presenter is built through the injector and presenter factories, which receive the
        // context and the report contract as suppliers.
        PresenterInjector2 report = PresenterFactory.create(PresenterInjectorFactory.create(
                () -> component.applicationContext(), () -> component.contentReportContract())).get();
        report.attachView(view);
        report.loadReportEntries(3, "u20");
        // The reasons arrive before loadReportEntries returns, so their event is already the last
        // one without waiting.
        assertEquals("reports:3:u20", view.events.get(view.events.size() - 1));
        assertFalse(view.reports.isEmpty());

        report.submitReport(view.reports.get(0).getId(), 3, "u20", "");
        // a successful HttpResult<Void> reaches onResponse
        assertTrue(idleUntil(() -> view.events.contains("reported"), 5000));
        @SuppressWarnings("unchecked")
        List<JSONObject> reports = (List<JSONObject>) stub.state.get("base.reports");
        // Exactly one report is stored, naming the reported uid, the reporter taken from the
        // session, and the chosen entry's id.
        assertEquals(1, reports.size());
        assertEquals("u20", reports.get(0).getString("be_reported_uid"));
        assertEquals("u10", reports.get(0).getString("reporter"));
        assertEquals(view.reports.get(0).getId(), reports.get(0).getIntValue("entry_id"));
    }

    @Test
    public void httpResultsMapToResponseErrorOrSignOut() {
        CommApi api = component.baseRetrofit().create(CommApi.class);
        List<String> seen = new ArrayList<>();
        ResponseCallback<Void> callback = new ResponseCallback<Void>() {
            @Override public void onFinish() { seen.add("finish"); }
            @Override public void onRequestError(String errorMsg) { seen.add("error:" + errorMsg); }
            @Override public void onRequestStart(Disposable disposable) { }
            @Override public void onResponse(Void result) { seen.add("response:" + result); }
        };
        // A clean sentence succeeds, and its Void result reaches onResponse as null before
        // onFinish.
        HttpRequestHelper.subscribeHttp(api.check("a plain sentence"), callback);
        assertTrue(idleUntil(() -> seen.contains("finish"), 5000));
        assertEquals("response:null", seen.get(0));

        seen.clear();
        // A sentence with a forbidden word draws a server error whose message names the word, and
        // no response is delivered.
        HttpRequestHelper.subscribeHttp(api.check("a forbiddenword here"), callback);
        assertTrue(idleUntil(() -> seen.stream().anyMatch(e -> e.startsWith("error:")), 5000));
        assertTrue(seen.stream().anyMatch(e -> e.contains("forbiddenword")));
        assertFalse(seen.stream().anyMatch(e -> e.startsWith("response")));

        // an expired session (401) signs out: stored and in-memory token are cleared
        AppSettings.saveLoginToken("token-gone");
        SessionManager.setSession("token-gone", null);
        List<String> follow = new ArrayList<>();
        // A follow sent with the expired token gets a 401; the callback receives the
        // session-invalid string, and both the stored and the in-memory token end up null.
        HttpRequestHelper.subscribeHttp(api.userFollow("u30"), new ResponseCallback<Relationship>() {
            @Override public void onFinish() { }
            @Override public void onRequestError(String errorMsg) { follow.add("error:" + errorMsg); }
            @Override public void onRequestStart(Disposable disposable) { }
            @Override public void onResponse(Relationship result) { follow.add("response"); }
        });
        assertTrue(idleUntil(() -> !follow.isEmpty(), 5000));
        assertEquals("error:" + RuntimeEnvironment.getApplication().getString(R.string.http_session_invalid), follow.get(0));
        assertNull(SessionManager.getToken());
        assertNull(AppSettings.getLoginToken());
    }
}
