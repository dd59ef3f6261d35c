/*
 * Shows the about screen: the app version, a link that opens the terms page in WebViewActivity, a
 * share dialog built with ShareSdk, and a hidden debug entry reached by tapping the app icon
 * quickly. Clicks on the terms text, the icon and the recommend row all go through one onClick,
 * which switches on the view id. ShareSdk is given this activity's onActivityResult and
 * onNewIntent calls and is released in onDestroy. The current dialog is kept in shareDialog so
 * that only one is open at a time.
 */
package com.belrerex.wemeet.setting.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.belrerex.wemeet.basecomm.AppHolder
import com.belrerex.wemeet.basecomm.common.EventTracker
import com.belrerex.wemeet.basecomm.base.WebViewActivity
import com.belrerex.wemeet.basecomm.callback.ShareCallback
import com.belrerex.wemeet.basecomm.utils.GestureHelper
import com.belrerex.wemeet.comm.DeviceInfo
import com.belrerex.wemeet.setting.R.id
import com.belrerex.wemeet.setting.R.layout
import com.belrerex.wemeet.setting.R.mipmap
import com.belrerex.wemeet.setting.R.string
import com.belrerex.wemeet.setting.component.SettingSubcomponent
import com.belrerex.wemeet.share.content.WebPageContent
import com.belrerex.wemeet.share.core.SharePlatform
import com.belrerex.wemeet.share.core.ShareBuilder
import com.belrerex.wemeet.share.core.ShareSdk

/**
 * 关于我们
 */
class AboutActivity : SettingBaseActivity(), View.OnClickListener {
    private var versionView: TextView? = null
    private var termsView: TextView? = null

    /**
     * Counts taps on the app icon, each within 600 ms of the previous one. It restarts at 1 after
     * a longer gap and is set to 0 once the debug screen opens.
     */
    private var tapCount = 0  // 连击的次数
    private var lastTapTime = 0L  // 最后一个点击时间

    /**
     * The last share dialog shown. It is dismissed before a new one is built and again in
     * onDestroy.
     */
    private var shareDialog: ShareBuilder? = null

    /**
     * Nothing is injected into this screen.
     */
    override fun injectComponent(userActivityComponent: SettingSubcomponent) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to ShareSdk, so it can handle results that come back to
        // this activity after sharing.
        ShareSdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            id.activity_about_terms_tv -> {//跳转用户协议
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "http://app.example/static/web_root/termsofuse.html")
                intent.putExtra("title", getString(string.about_terms_title))
                startActivity(intent)
            }
            id.activity_about_recommend_ll -> {
                // Closes a dialog left open by an earlier click, so two share dialogs never stack.
                if (shareDialog != null) {
                    shareDialog!!.dismiss()
                    shareDialog = null
                }

                val title = getString(string.about_share_title)
                val desc = getString(string.about_share_desc)

                // The listener below captures webPage, so its title can still change in onStart
                // after the dialog is shown.
                val webPage = WebPageContent().apply {
                    setUrl(getString(string.about_share_url))
                    setTitle(title)
                    setDescription(desc)
                    load(this@AboutActivity, mipmap.share_logo_icon)
                }
                shareDialog = ShareSdk.with(this)
                        .setPlatforms(SharePlatform.WECHAT_TIMELINE, SharePlatform.WECHAT,
                                SharePlatform.QQ, SharePlatform.QZONE,
                                SharePlatform.WEIBO, SharePlatform.BROWSER,
                                SharePlatform.COPY_LINK)
                        .setListener(object : ShareCallback(this@AboutActivity) {
                            override fun onStart(platform: SharePlatform) {
                                super.onStart(platform)
                                // For this platform the description is used as the title. Other
                                // platforms picked from the same dialog get the original title.
                                if (platform === SharePlatform.WECHAT_TIMELINE) {
                                    webPage.setTitle(desc)
                                } else {
                                    // Restores the normal title, because an earlier timeline pick
                                    // may already have changed this same webPage.
                                    webPage.setTitle(title)
                                }
                                val params = JSONObject().apply {
                                    put("share_platform", platform.alias)
                                }
                                EventTracker.track("appshare", "about", "appshare_click", params)
                            }
                        })
                        .setContent(webPage)
                        .show()

                // Logged once each time the dialog opens, whether or not a platform is then
                // chosen.
                EventTracker.track("appshare", "about", "appshare_show", null)
            }
            id.activity_about_appicon -> {
                val now = System.currentTimeMillis()
                // 超过600毫秒
                if (now - 600 > lastTapTime) {
                    tapCount = 1
                    lastTapTime = now
                } else {
                    tapCount++
                    lastTapTime = now
                    if (tapCount >= 5) {
                        AppHolder.gotoDebug()
                        // Reset so that five more quick taps are needed to open the debug screen
                        // again.
                        tapCount = 0
                    }
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_about)
        setTitleText(getString(string.title_about))
        termsView = findViewById<TextView>(id.activity_about_terms_tv)
        termsView?.setOnClickListener(this)
        versionView = findViewById<View>(id.activity_about_version_tv) as TextView?
        versionView?.setOnClickListener(this)
        versionView?.text = DeviceInfo.getVersionName(this)
        findViewById<View>(id.activity_about_appicon)!!.setOnClickListener(this)

        findViewById<View>(id.activity_about_recommend_ll)!!.setOnClickListener(this)

        GestureHelper.attach(this)
                .setListener(object : GestureHelper.GestureListener {
                    // A left-to-right swipe logs the gesture, then closes the screen with no exit
                    // animation.
                    override fun onSwipe() {
                        EventTracker.track("gesture", "about", "left_to_right", null)
                        finishSuper()
                        overridePendingTransition(0, 0)
                    }
                })
                .enable()
                .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still showing before the SDK is released.
        shareDialog?.dismiss()
        ShareSdk.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Forwards intents that reach this already running activity to ShareSdk, as
        // onActivityResult does for results.
        ShareSdk.onNewIntent(intent)
    }
}
