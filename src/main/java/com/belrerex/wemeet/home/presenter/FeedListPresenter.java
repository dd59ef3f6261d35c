/*
 * Loads paged feed lists for one of three tabs, chosen by the injected feedType code, and keeps
 * the view in step with bus events. refresh resets offset to 0, while loadMore reuses the offset
 * from the last response. Both go through fetchPage, which builds the request for the tab, sends
 * it and stores the server's next offset. Each handler has two paths: handleResponse passes the
 * page to showFeedList, while onResponse drops items whose uid was seen since the last reset and
 * passes the rest to showMoreFeeds. feedType must be injected before onCreate, because the
 * subscriptions and the fetch branches depend on it.
 */
package com.belrerex.wemeet.home.presenter;

import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.callback.ResultHandler;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBriedSeeds;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.event.FeedPrivacyEvent;
import com.belrerex.wemeet.basecomm.model.TextHolder;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.feed.request.FeedsRequest;
import com.belrerex.wemeet.home.feed.request.FollowingsFeedsRequest;
import com.belrerex.wemeet.home.feed.request.SameCityFeedsRequest;
import com.belrerex.wemeet.home.ui.feedview.FeedShipView;
import com.belrerex.wemeet.publish.model.data.FeedRef;

import java.util.HashSet;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class FeedListPresenter extends BasePresenter<FeedShipView> {
	private FeedRepository repository;

	/**
	 * Set by ContextAndTagMembersInjector after construction. It is compared against FeedType
	 * codes, and a value matching none of them makes fetchPage return without a request.
	 */
	@Inject
	@Named("feed_type")
	String feedType;

	/**
	 * Used only by the discovery tab. It holds the seed from the last response, is sent back as
	 * request.tab on the next page, and is cleared when a fetch starts at offset 0.
	 */
	String seed;

	private final int pageSize = 20;
	/**
	 * The next offset to request. Each response overwrites it with the server's value, and refresh
	 * sets it to 0 first.
	 */
	private int offset = 0;

	@Inject
	public FeedListPresenter(FeedRepositoryImpl repo) {
		repository = repo;
	}

	@Override
	public void onCreate() {
		// Vote updates are subscribed only for the discovery tab; the other tabs ignore VoteHolder
		// posts.
		if (FeedType.DISCOVERY.getCode().equals(feedType)) {
			addSubscription(RxBus.getInstance().subscribe(VoteHolder.class, new Consumer<VoteHolder>() {
				@Override
				public void accept(VoteHolder voteHolder) throws Exception {
					if (!isViewDetached()) {
						mView.updateVote(voteHolder);
					}
				}
			}, AndroidSchedulers.mainThread()));
		}

		addSubscription(RxBus.getInstance().subscribe(FeedPrivacyEvent.class, new Consumer<FeedPrivacyEvent>() {
			@Override
			public void accept(FeedPrivacyEvent event) throws Exception {
				if (event != null && !isViewDetached()) {
					mView.updatePrivacy(event.feedUid, event.privacy);
				}
			}
		}, AndroidSchedulers.mainThread()));

		// A TextHolder's text is used as the id of a feed to remove. EventPresenter$1 posts one
		// after a deletion succeeds.
		addSubscription(RxBus.getInstance().subscribe(TextHolder.class, new Consumer<TextHolder>() {
			@Override
			public void accept(TextHolder event) throws Exception {
				if (event != null && !isViewDetached()) {
					mView.removeFeed(event.text);
				}
			}
		}, AndroidSchedulers.mainThread()));

		// A FeedRef post reloads the attention list from offset 0, on the main thread.
		if (FeedType.ATTENTION.getCode().equals(feedType)) {
			addSubscription(RxBus.getInstance().subscribe(FeedRef.class, new Consumer<FeedRef>() {
				@Override
				public void accept(FeedRef feedRef) throws Exception {
					refresh(false);
				}
			}, AndroidSchedulers.mainThread()));
		}
	}

	/**
	 * isCache is sent as returnCacheFirst, and refresh always passes true as the writeCache flag.
	 */
	public void refresh(boolean isCache) {
		offset = 0;
		// The offset is copied into a final local, so the callbacks see the offset this request
		// used even after the field changes.
		int extras = offset;
		fetchPage(feedType, extras, isCache, true);
	}

	/**
	 * Requests from the offset stored by the last response. Before any response that offset is 0,
	 * so this also clears seenUids and acts like a first page.
	 */
	public void loadMore() {
		int extras = offset;
		fetchPage(feedType, extras, false, false);
	}

	/**
	 * Uids already shown since the last fetch from offset 0. Only the onResponse paths read and
	 * fill this set, to drop duplicates across pages.
	 */
	private HashSet<String> seenUids = new HashSet<>();

	private void fetchPage(final String feedType, final int extras, boolean isCache, boolean isRefresh) {
		// A fetch at offset 0 or below starts a new list, so uids from the earlier list must not
		// filter the new first page.
		if (extras <= 0) {
			seenUids.clear();
		}
		Disposable subscription;
		if (FeedType.DISCOVERY.getCode().equals(feedType)) {
			// Resetting the seed at offset 0 makes the first discovery page go out with a null
			// tab.
			if (extras <= 0) {
				seed = null;
			}
			FeedsRequest request = new FeedsRequest();
			request.tab = seed;
			request.offset = extras;
			request.limit = pageSize;
			request.returnCacheFirst = isCache;
			// The refresh flag is sent as writeCache, so only refresh requests ask for the result
			// to be written to cache.
			request.writeCache = isRefresh;
			subscription = repository.getFeeds(request, new ResultHandler<FeedBriedSeeds>(this) {
				@Override
				public void handleResponse(FeedBriedSeeds myData) {
					// This path tolerates a null payload and then leaves seed and offset
					// unchanged. onResponse has no such check.
					if (myData != null) {
						seed = myData.getSeed();
						BasePageBean<FeedShipBrief> bean = myData.getFeeds();
						// The server's offset becomes the start of the next loadMore. For example,
						// a response carrying offset 20 makes the next loadMore request offset 20.
						offset = bean.getOffset();
						if (!isViewDetached()) {
							mView.showFeedList(bean);
						}
					}
				}

				@Override
				public void onResponse(FeedBriedSeeds myData) {
					seed = myData.getSeed();
					BasePageBean<FeedShipBrief> bean = myData.getFeeds();
					offset = bean.getOffset();
					// Seed and offset are updated even when the view is detached, but dedup and
					// seenUids updates happen only while a view is attached.
					if (!isViewDetached()) {
						// Example: if page one held uids a and b and page two returns b and c, b
						// is removed, c is recorded, and only c is shown.
						for (Iterator<FeedShipBrief> it = bean.getItems().iterator(); it.hasNext(); ) {
							FeedShipBrief item = it.next();
							// Null items skip the uid check, are never recorded, and stay in the
							// list.
							if (item != null) {
								if (seenUids.contains(item.getUid())) {
									it.remove();
									continue;
								}
								seenUids.add(item.getUid());
							}
						}
						mView.showMoreFeeds(bean);
					}
				}
			});
		} else if (FeedType.CITYWIDE.getCode().equals(feedType)) {
			SameCityFeedsRequest request = new SameCityFeedsRequest();
			// The same-city request always asks for this fixed tab value and never uses the seed.
			request.tab = "top";
			request.offset = extras;
			request.limit = pageSize;
			request.returnCacheFirst = isCache;
			request.writeCache = isRefresh;
			subscription = repository.getSameCityFeeds(request, new ResultHandler<BasePageBean<FeedShipBrief>>(this) {
				@Override
				public void handleResponse(BasePageBean<FeedShipBrief> nextPage) {
					if (nextPage != null) {
						offset = nextPage.getOffset();
						if (!isViewDetached()) {
							mView.showFeedList(nextPage);
						}
					}
				}

				@Override
				public void onResponse(BasePageBean<FeedShipBrief> nextPage) {
					// As in the discovery path, the offset is updated before the attached check,
					// so a detached response still moves loadMore forward.
					offset = nextPage.getOffset();
					if (!isViewDetached()) {
						for (Iterator<FeedShipBrief> it = nextPage.getItems().iterator(); it.hasNext(); ) {
							FeedShipBrief item = it.next();
							if (item != null) {
								if (seenUids.contains(item.getUid())) {
									it.remove();
									continue;
								}
								seenUids.add(item.getUid());
							}
						}
						mView.showMoreFeeds(nextPage);
					}
				}
			});
		} else if (FeedType.ATTENTION.getCode().equals(feedType)) {
			FollowingsFeedsRequest request = new FollowingsFeedsRequest();
			request.offset = extras;
			request.limit = pageSize;
			request.returnCacheFirst = isCache;
			request.writeCache = isRefresh;
			subscription = repository.getFollowingFeeds(request, new ResultHandler<BasePageBean<FeedShipBrief>>(this) {
				@Override
				public void handleResponse(BasePageBean<FeedShipBrief> nextPage) {
					if (nextPage != null) {
						offset = nextPage.getOffset();
						if (!isViewDetached()) {
							mView.showFeedList(nextPage);
						}
					}
				}

				@Override
				public void onResponse(BasePageBean<FeedShipBrief> nextPage) {
					// extras is the offset this request used, so the placeholder can only be added
					// to a first page.
					if (extras == 0) {
						String token = SessionManager.getToken();
						// TextUtils.isEmpty treats a null token and an empty token alike.
						if (TextUtils.isEmpty(token)) {
							FeedShipBrief brief = new FeedShipBrief();
							brief.setStyle(FeedShipBrief.STYLE_LOCAL_LOGIN); // no session token: placeholder item at the top
							// The placeholder goes in at index 0, before dedup runs over the page.
							nextPage.getItems().add(0, brief);
						}
					}
					offset = nextPage.getOffset();
					if (!isViewDetached()) {
						for (Iterator<FeedShipBrief> it = nextPage.getItems().iterator(); it.hasNext(); ) {
							FeedShipBrief item = it.next();
							if (item != null) {
								if (seenUids.contains(item.getUid())) {
									it.remove();
									continue;
								}
								seenUids.add(item.getUid());
							}
						}
						mView.showMoreFeeds(nextPage);
					}
				}
			});
		} else {
			// An unknown feedType sends no request and adds no subscription.
			return;
		}
		// Registered with the base presenter alongside the bus subscriptions added in onCreate.
		addSubscription(subscription);
	}
}
