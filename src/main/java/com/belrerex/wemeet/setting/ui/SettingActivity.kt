/*
 * Settings screen that loads the user's privacy settings into three toggles, shows the version and
 * cache size, and routes every tap through one onClick keyed on view id. Three presenters are
 * attached in injectComponent, which runs during the base onCreate before any view is found. The
 * server-backed toggles take effect only after showSettingInfo has stored a SettingInfo: each
 * click writes 1 or 0 into that object and saves a copy through the settings presenter. The local
 * feed toggle bypasses the presenter and writes straight to AppSettings. Cache clearing goes
 * through a confirm dialog, and hideLoading reloads the cache size rather than hiding anything.
 */
package com.belrerex.wemeet.setting.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.belrerex.wemeet.basecomm.common.EventTracker
import com.belrerex.wemeet.basecomm.common.ServerClock
import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog
import com.belrerex.wemeet.basecomm.update.UpdateCodeChecker
import com.belrerex.wemeet.basecomm.utils.AppSettings
import com.belrerex.wemeet.basecomm.utils.GestureHelper
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper
import com.belrerex.wemeet.comm.BaseApplication
import com.belrerex.wemeet.comm.DeviceInfo
import com.belrerex.wemeet.setting.R
import com.belrerex.wemeet.setting.bean.SettingInfo
import com.belrerex.wemeet.setting.component.SettingSubcomponent
import com.belrerex.wemeet.setting.injector.LogoutPresenter
import com.belrerex.wemeet.setting.injector.SettingPresenter
import com.belrerex.wemeet.setting.ui.view.EmptyView
import com.belrerex.wemeet.setting.ui.view.SettingView
import io.reactivex.Observable
import javax.inject.Inject

class SettingActivity : SettingBaseActivity(), View.OnClickListener, EmptyView, SettingView {

    @Inject
    lateinit var mLogoutPresenter: LogoutPresenter
    @Inject
    lateinit var versionPresenter: UpgradePresenter
    @Inject
    lateinit var mSettingPresenter: SettingPresenter

    private var versionTextView: TextView? = null
    private var updateDotImage: ImageView? = null
    /**
     * Optional in the layout, unlike the other three switches, which onCreate casts as non-null.
     */
    private var localFeedSwitch: ToggleButton? = null
    private var hideLocationSwitch: ToggleButton? = null
    private var commentSwitch: ToggleButton? = null
    private var messageSwitch: ToggleButton? = null
    /**
     * Holds the last loaded settings. It is null until showSettingInfo runs, and while it is null,
     * clicks on the three server-backed switches are ignored.
     */
    private var settingInfo: SettingInfo? = null
    private var cacheSizeText: TextView? = null
    private var clearCacheDialog: ConfirmDialog? = null

    override fun onRequestError(errorCode: Int, msg: String) {
        super.onRequestError(errorCode, msg)
        // A failed request only clears the loading state; the screen stays open.
        dismissLoading()
    }

    override fun injectComponent(settingActivityComponent: SettingSubcomponent) {
        settingActivityComponent.inject(this)
        versionPresenter.attachView(this)
        mSettingPresenter.attachView(this)
        mLogoutPresenter.attachView(this)
    }

    override fun showSettingInfo(info: SettingInfo) {
        this.settingInfo = info
        // The server uses 1 for on, so any other value, such as 0, leaves the switch unchecked.
        hideLocationSwitch?.setChecked(1 == info.feedsSameCityHide)
        commentSwitch?.setChecked(1 == info.commentFriendOnly)
        messageSwitch?.setChecked(1 == info.chatFriendOnly)
    }

    override fun showMessage(msg: String?) {
        // A null message is ignored, so the previous cache size text stays.
        msg?.let { cacheSizeText?.setText(it) }
    }

    override fun hideLoading() {
        // Hiding loading is the cue to recompute the cache size label.
        mSettingPresenter.loadCachedSize()
    }

    override fun showEmpty() {
        // With no content to show, the page closes.
        closePage()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.setting_item_clearcache) {
            if (clearCacheDialog == null) {
                clearCacheDialog = ConfirmDialog(this,
                        getString(R.string.clear_cache_confirm_title),
                        getString(R.string.cancel),
                        getString(R.string.confirm))
                // Unlike the feedback dialog, this listener reads the second argument. The dialog
                // is dismissed first for either answer.
                clearCacheDialog?.setConfirmListener { _, isConfirm ->
                    clearCacheDialog?.dismiss()
                    if (isConfirm) {
                        // Clearing runs as a doOnNext side effect on a single true item. It
                        // happens when HttpRequestHelper subscribes, and its outcome reaches
                        // ClearCacheCallback.
                        HttpRequestHelper.subscribeWithCallback(Observable.just(true)
                                .doOnNext(SettingPresenter.CacheClearer),
                                mSettingPresenter.ClearCacheCallback(mSettingPresenter))
                    }
                }
            }
            clearCacheDialog?.show()

        } else if (id == R.id.setting_item_blacklist) {
            startActivity(Intent(this, BlockedUsersActivity::class.java))

        } else if (id == R.id.setting_item_feedback_rl) {
            startActivity(Intent(this, FeedBackActivity::class.java))

        } else if (id == R.id.setting_item_updateversion) {
            versionPresenter.checkUpgrade(true)

        } else if (id == R.id.setting_item_about) {
            startActivity(Intent(this, AboutActivity::class.java))

        } else if (id == R.id.setting_item_loginout) {
            // Logout starts directly on the interactor, and the presenter's callback handles the
            // result.
            mLogoutPresenter.interactor.logout(mLogoutPresenter.LogoutCallback(mLogoutPresenter))

        } else if (id == R.id.setting_item_forbidcommint_switch) {
            if (commentSwitch != null && settingInfo != null) {
                // A toggle has already flipped by the time its click listener runs, so the new
                // state is written here (checked gives 1). The presenter receives a copy, so later
                // writes to settingInfo's Int fields do not change the object already handed over.
                settingInfo?.commentFriendOnly = if (commentSwitch!!.isChecked()) 1 else 0
                if (settingInfo != null) {
                    mSettingPresenter.saveSettings(settingInfo!!.copy())
                }

            }
        } else if (id == R.id.setting_item_forbidmessage_switch) {
            if (messageSwitch != null && settingInfo != null) {
                // Same pattern as the comment switch, applied to chatFriendOnly.
                settingInfo?.chatFriendOnly = if (messageSwitch!!.isChecked()) 1 else 0
                if (settingInfo != null) {
                    mSettingPresenter.saveSettings(settingInfo!!.copy())
                }

            }
        } else if (id == R.id.setting_item_hidelocation_switch) {
            if (hideLocationSwitch != null && settingInfo != null) {
                // Same pattern, applied to feedsSameCityHide, the field showSettingInfo reads for
                // this switch.
                settingInfo?.feedsSameCityHide = if (hideLocationSwitch!!.isChecked()) 1 else 0
                if (settingInfo != null) {
                    mSettingPresenter.saveSettings(settingInfo!!.copy())
                }

            }
        } else if (id == R.id.setting_item_localfeed_switch) {
            if (localFeedSwitch != null) {
                // Stored locally only, and read back into the switch in onCreate.
                AppSettings.setFeedsWorkSave(if (localFeedSwitch!!.isChecked()) 1 else 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitleText(getString(R.string.title_setting))
        findViewById<View>(R.id.setting_item_clearcache)!!.setOnClickListener(this)
        findViewById<View>(R.id.setting_item_blacklist)!!.setOnClickListener(this)
        findViewById<View>(R.id.setting_item_feedback_rl)!!.setOnClickListener(this)
        findViewById<View>(R.id.setting_item_updateversion)!!.setOnClickListener(this)
        findViewById<View>(R.id.setting_item_about)!!.setOnClickListener(this)
        findViewById<View>(R.id.setting_item_loginout)!!.setOnClickListener(this)
        versionTextView = findViewById<View>(R.id.activity_setting_item_update_version_tv) as TextView
        updateDotImage = findViewById<View>(R.id.activity_setting_item_update_dot_iv) as ImageView
        cacheSizeText = findViewById<View>(R.id.setting_item_cache_size) as TextView
        // Nullable cast, so a layout without this switch skips its setup instead of failing.
        localFeedSwitch = findViewById<View>(R.id.setting_item_localfeed_switch) as ToggleButton?
        if (localFeedSwitch != null) {
            localFeedSwitch!!.setOnClickListener(this)
            localFeedSwitch!!.setChecked(1 == AppSettings.getFeedsWorkSave())
        }
        commentSwitch = findViewById<View>(R.id.setting_item_forbidcommint_switch) as ToggleButton
        messageSwitch = findViewById<View>(R.id.setting_item_forbidmessage_switch) as ToggleButton
        hideLocationSwitch = findViewById<View>(R.id.setting_item_hidelocation_switch) as ToggleButton
        commentSwitch?.setOnClickListener(this)
        messageSwitch?.setOnClickListener(this)
        hideLocationSwitch?.setOnClickListener(this)
        val versionName = DeviceInfo.getVersionName(BaseApplication.getInstance())
        versionTextView?.setText(getString(R.string.current_version, versionName))
        // The dot is only ever shown here, never hidden, and depends on the installed version
        // code.
        if (UpdateCodeChecker.isUpdateAvailable(BaseApplication.getInstance(), DeviceInfo.getVersionCode(BaseApplication.getInstance()))) {
            updateDotImage?.visibility = View.VISIBLE
        }
        // The loaded result goes to SettingInfoConsumer and failures go to SettingErrorHandler.
        // Until a result arrives, the server-backed switches keep their layout state and ignore
        // clicks.
        mSettingPresenter.interactor.getSettings()
                .compose(HttpRequestHelper.ioToMainTransformer())
                .subscribe(mSettingPresenter.SettingInfoConsumer(),
                        mSettingPresenter.SettingErrorHandler())
        // The cache size loads independently of the settings request.
        mSettingPresenter.loadCachedSize()
        ServerClock.isTestMode()

        GestureHelper.attach(this)
                .setGestureListener(object : GestureHelper.GestureListener {
                    override fun onSwipeBack() {
                        EventTracker.track("gesture", "setting", "left_to_right", null)
                        closePage()
                        overridePendingTransition(0, 0)
                    }
                }).enableSwipeBack().enableLeftEdge().start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog exists only if clear cache was tapped at least once; otherwise this does
        // nothing.
        clearCacheDialog?.dismiss()
    }

}
