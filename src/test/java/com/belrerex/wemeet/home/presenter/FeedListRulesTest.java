package com.belrerex.wemeet.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.CacheManager;
import com.belrerex.wemeet.home.HomeAppTest;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.feed.request.FeedsRequest;
import com.belrerex.wemeet.home.repository.FeedApi;
import com.belrerex.wemeet.home.ui.feedview.FeedActionView;
import com.belrerex.wemeet.home.ui.feedview.FeedShipView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;

/**
 * The rules the feed list and the like rest on: paging offsets, the end of a list, repeated uids
 * across pages, cache-first loading, and one vote request at a time.
 */
public class FeedListRulesTest extends HomeAppTest {

    /** Records what the presenters hand their view. */
    static class Recorder implements FeedShipView, FeedActionView {
        final List<String> calls = new ArrayList<>();
        final List<BasePageBean<FeedShipBrief>> pages = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override public void showFeedList(BasePageBean<FeedShipBrief> page) { calls.add("cache"); pages.add(page); }
        @Override public void showMoreFeeds(BasePageBean<FeedShipBrief> result) { calls.add("network"); pages.add(result); }
        @Override public void updateVote(VoteHolder weVote) { }
        @Override public void updatePrivacy(String sn, int privacy) { }
        @Override public void removeFeed(String uid) { }
        @Override public void onLikeResult(String sn, int result) { calls.add("like " + sn + " " + result); }
        @Override public void onShareResult(String sn, int result) { calls.add("unlike " + sn + " " + result); }
        @Override public void onCommentResult(String sn, int result) { calls.add("unlike " + sn + " " + result); }
        @Override public void onRequestStart(int requestId, Disposable disposable) { }
        @Override public void onRequestError(int requestId, String errorMessage) { errors.add(errorMessage); }
        @Override public void showError(String errorMessage) { errors.add(errorMessage); }
        @Override public void onRequestComplete(int requestId) { }
        @Override public void bindPresenter(BasePresenter presenter) { }
    }

    static FeedApi api() {
        return BaseApplication.getInstance().getAppComponent().baseRetrofit().create(FeedApi.class);
    }

    static FeedListPresenter discovery(Recorder view) {
        FeedListPresenter presenter = new FeedListPresenter(new FeedRepositoryImpl(api()));
        presenter.feedType = "discovery";
        presenter.attachView(view);
        return presenter;
    }

    static List<String> uids(BasePageBean<FeedShipBrief> page) {
        List<String> uids = new ArrayList<>();
        for (FeedShipBrief item : page.getItems()) uids.add(item.getUid());
        return uids;
    }

    @Test
    public void pagesFollowTheServersOffsetsDropRepeatsAndEndTheList() {
        Recorder view = new Recorder();
        FeedListPresenter presenter = discovery(view);
        presenter.refresh(false);
        assertTrue(idleUntil(() -> view.pages.size() == 1, 10000));
        BasePageBean<FeedShipBrief> first = view.pages.get(0);
        assertEquals(20, first.getItems().size());
        assertEquals(1, first.getPageIndex());
        assertTrue(first.hasMore());

        // a new feed on top shifts the second page by one: its first item was already shown
        JSONObject fresh = new JSONObject();
        fresh.put("uid", "h901");
        JSONObject author = new JSONObject();
        author.put("uid", "u30");
        fresh.put("user", author);
        fresh.put("privacy", 1);
        fresh.put("created_at", 1999999999L);
        serverFeeds().add(fresh);
        int total = 0;
        for (JSONObject feed : serverFeeds()) if (feed.getIntValue("privacy") == 1) total++;

        presenter.loadMore();
        assertTrue(idleUntil(() -> view.pages.size() == 2, 10000));
        BasePageBean<FeedShipBrief> second = view.pages.get(1);
        assertEquals(2, second.getPageIndex());
        assertFalse(second.hasMore());
        assertEquals(total - 20 - 1, second.getItems().size());
        Set<String> shown = new HashSet<>(uids(first));
        for (String uid : uids(second)) assertTrue(shown.add(uid));
        serverFeeds().remove(fresh);
    }

    @Test
    public void aCachedFirstPageIsShownBeforeTheNetworkOne() throws Exception {
        Recorder writer = new Recorder();
        FeedListPresenter first = discovery(writer);
        first.refresh(true);
        assertTrue(idleUntil(() -> writer.calls.contains("network"), 10000));
        String newest = uids(writer.pages.get(writer.pages.size() - 1)).get(0);
        // the page is written to the cache off the main thread
        FeedsRequest firstPage = new FeedsRequest();
        firstPage.tab = null;
        firstPage.limit = 20;
        assertTrue(idleUntil(() -> {
            try {
                String cached = CacheManager.getInstance().readCache(CacheManager.getCacheKey(firstPage));
                return cached != null && cached.contains(newest);
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        JSONObject removed = serverFeed(newest);
        serverFeeds().remove(removed);
        Recorder reader = new Recorder();
        discovery(reader).refresh(true);
        assertTrue(idleUntil(() -> reader.calls.contains("network"), 10000));
        assertEquals("cache", reader.calls.get(0));
        assertTrue(uids(reader.pages.get(0)).contains(newest));
        assertFalse(uids(reader.pages.get(1)).contains(newest));
        serverFeeds().add(removed);
    }

    @Test
    public void aSecondVoteWaitsForTheFirstAndTheCountsFollowTheServer() {
        signIn("u10");
        Recorder view = new Recorder();
        VotePresenter presenter = new VotePresenter(new FeedRepositoryImpl(api()));
        presenter.attachView(view);
        presenter.vote("h006");
        presenter.vote("h006");
        assertTrue(idleUntil(() -> view.calls.contains("like h006 1"), 10000));
        assertTrue(serverLikes("u10").contains("h006"));
        assertTrue(presenter.canVote);

        presenter.vote("h006");
        assertTrue(idleUntil(() -> view.calls.contains("unlike h006 0"), 10000));
        assertFalse(serverLikes("u10").contains("h006"));
    }
}
