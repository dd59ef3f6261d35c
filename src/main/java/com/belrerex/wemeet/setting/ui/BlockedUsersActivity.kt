/*
 * Lists the user's blocked users page by page and lets the user unblock one. mBlackListPresenter
 * loads page 0 in onCreate and again on pull-to-refresh, and loads its pageNumber when the list
 * reaches its end; each page comes back through showBlockedUsers. The row action calls
 * userBlockPresenter.removeBlockedUser, and onDeselectUser then drops the matching rows. Both
 * presenters are lateinit, so injectComponent must run before onCreate calls loadPage, or reading
 * them throws. LoadMoreController links the refresh layout to the list, and its spinners are
 * cleared after every result or error.
 */
package com.belrerex.wemeet.setting.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.support.loadmore.LoadMoreController
import com.support.loadmore.LoadMoreListener
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener
import com.belrerex.wemeet.basecomm.common.EventTracker
import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserBlockPresenter
import com.belrerex.wemeet.basecomm.mvp.view.UserSelectionView
import com.belrerex.wemeet.basecomm.utils.GestureHelper
import com.belrerex.wemeet.setting.R.color
import com.belrerex.wemeet.setting.R.drawable
import com.belrerex.wemeet.setting.R.id
import com.belrerex.wemeet.setting.R.layout
import com.belrerex.wemeet.setting.R.string
import com.belrerex.wemeet.setting.component.SettingSubcomponent
import com.belrerex.wemeet.setting.injector.BlackUserPresenter
import com.belrerex.wemeet.setting.ui.adapter.BlockedUserAdapter
import com.belrerex.wemeet.setting.ui.view.BlockedUsersView
import com.belrerex.wemeet.setting.ui.view.UserActionListener
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class BlockedUsersActivity : SettingBaseActivity(), OnItemClickListener<UserBrief>, UserSelectionView, BlockedUsersView, UserActionListener {

    @Inject lateinit var userBlockPresenter: UserBlockPresenter
    @Inject lateinit var mBlackListPresenter: BlackUserPresenter

    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private lateinit var refreshListener: SwipeRefreshLayout.OnRefreshListener
    private lateinit var loadMoreListener: LoadMoreListener

    /**
     * Drives both the pull-to-refresh spinner and the load-more footer.
     */
    private var pageHelper: LoadMoreController? = null
    private var adapter: BlockedUserAdapter? = null

    /**
     * Clears both indicators, because the request that just ended may have been either a refresh
     * or a load-more.
     */
    private fun finishLoading() {
        pageHelper?.setRefreshing(false)
        pageHelper?.setFooterLoading(false)
    }

    override fun onRequestStart(requestId: Int, disposable: Disposable) {
        when (requestId) {
            // Page loads from the blacklist presenter return here without reaching the base class
            // start handling. Other requests, such as unblocking, still reach it.
            mBlackListPresenter.presenterId -> {
                return
            }
        }
        super.onRequestStart(requestId, disposable)
    }

    override fun onRequestError(requestId: Int, msg: String) {
        super.onRequestError(requestId, msg)
        dismissLoading()
        finishLoading()

        // The network tip appears only when nothing is listed yet, so rows from earlier pages stay
        // visible when a load-more fails.
        if (adapter != null && adapter!!.items.size == 0) {
            showTip(getString(string.common_network_error))
        }
    }

    override fun showBlockedUsers(userBriefBasePageBean: BasePageBean<UserBrief>) {
        dismissLoading()
        finishLoading()

        // Page index 1 marks a first page, so the old rows are cleared; later pages are appended.
        // Example: a refresh whose first page is empty clears the list, and the empty tip is shown
        // below.
        if (userBriefBasePageBean.pageIndex == 1) {
            adapter?.clear()
        }
        if (userBriefBasePageBean.items.size > 0) {
            adapter?.addAll(userBriefBasePageBean.items)
            adapter?.notifyDataSetChanged()
        }

        // Checked on the whole adapter rather than on this page, so an empty later page keeps the
        // existing rows and hides the tip.
        if (adapter!!.items.size == 0) {
            showTip(getString(string.black_empty))
        } else {
            dismissTip()
        }
        BaseMVPActivity.updateRefreshLayout(pageHelper, userBriefBasePageBean)
    }


    override fun injectComponent(settingActivityComponent: SettingSubcomponent) {
        settingActivityComponent.inject(this)

        // Both presenters get their view here, before any page or unblock request is made.
        userBlockPresenter.attachView(this)
        mBlackListPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_blocked_list)
        setTitleText(getString(string.title_black))

        recyclerView = findViewById<View>(id.black_users_recyclerview) as? RecyclerView
        adapter = BlockedUserAdapter(this)
        adapter?.run {
            setOnItemClickListener(this@BlockedUsersActivity)
            listener = this@BlockedUsersActivity
        }
        recyclerView?.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.adapter = adapter

        swipeRefresh = findViewById<View>(id.activity_blocked_list_swipe_refresh) as? SwipeRefreshLayout
        swipeRefresh?.setColorSchemeColors(resources.getColor(color.colorTheme))
        refreshListener = RefreshListener(this)
        loadMoreListener = PageLoadMoreListener(this)

        pageHelper = LoadMoreController(swipeRefresh, recyclerView)
        pageHelper?.setOnRefreshListener(refreshListener)
        pageHelper?.setLoadMoreListener(loadMoreListener)
        pageHelper?.setDivider(resources.getDrawable(drawable.divider_indent_60dp_drawable))
        pageHelper?.setFooterDivider(resources.getDrawable(drawable.divider_drawable))
        // The footer starts in the loading state for the first request, and finishLoading turns it
        // off.
        pageHelper?.setLoadMoreEnabled(true)
        pageHelper?.setFooterLoading(true)

        mBlackListPresenter.loadPage(0)

        GestureHelper.attach(this)
                .setListener(object : GestureHelper.GestureListener {
                    override fun onSwipe() {
                        EventTracker.track("gesture", "blocked_users", "left_to_right", null)
                        finishSuper()
                        overridePendingTransition(0, 0)
                    }
                })
                .enable()
                .start()

    }

    override fun onItemClick(userBrief: UserBrief, position: Int) {
        // Opens the user detail screen through an implicit action, passing the uid as user_id.
        val intent = Intent("com.belrerex.wemeet.user.Detail")
        intent.putExtra("user_id", userBrief.uid)
        startActivity(intent)
    }

    override fun onSelectUser(userId: String, position: Int) {

    }

    /**
     * Treats the deselect as a finished unblock: it shows a hint, hides the loader started in
     * onUserClick, and removes the rows for that uid.
     */
    override fun onDeselectUser(userId: String, position: Int) {
        showHint(getString(string.remove_black_success))
        dismissLoading()
        adapter?.run {
            // Removing through the iterator avoids a concurrent modification error during the
            // scan, and every row with the same uid is removed.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val userBrief = iterator.next() as UserBrief
                if (userBrief.uid == userId) {
                    iterator.remove()
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onUserClick(userBrief: UserBrief) {
        // The loader stays up until onDeselectUser or onRequestError dismisses it.
        showDefaultLoading()
        userBlockPresenter.removeBlockedUser(userBrief.uid)
    }

    /**
     * Holds the activity so it can reach the presenter and the private pageHelper. A refresh
     * always asks for page 0 again.
     */
    private class RefreshListener(private val activity: BlockedUsersActivity) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            activity.mBlackListPresenter.loadPage(0)
            activity.pageHelper!!.setRefreshing(true)
        }
    }

    private class PageLoadMoreListener(private val activity: BlockedUsersActivity) : LoadMoreListener {

        override fun onLoadMore() {
            // Asks for whatever page number the presenter currently reports, so the presenter
            // decides which page comes next.
            activity.mBlackListPresenter.loadPage(activity.mBlackListPresenter.pageNumber)
        }
    }

}
