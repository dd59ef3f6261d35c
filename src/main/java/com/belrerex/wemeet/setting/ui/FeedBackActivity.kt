/*
 * Screen where the user types feedback and submits it. onCreate wires a text watcher that enables
 * the submit button only while the field has text, and a click listener that posts the text
 * through the injected presenter's interactor and disables the button so it cannot be sent twice.
 * The presenter's callback then reaches this view: onRequestError turns the button back on, and
 * showLoading serves as the success path, showing a toast, clearing the field and finishing after
 * three seconds. Only the back press asks before discarding typed text; swipe-back closes the page
 * without that check.
 */
package com.belrerex.wemeet.setting.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.belrerex.wemeet.basecomm.common.EventTracker
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog
import com.belrerex.wemeet.basecomm.utils.GestureHelper
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper
import com.belrerex.wemeet.setting.R
import com.belrerex.wemeet.setting.component.SettingSubcomponent
import com.belrerex.wemeet.setting.injector.FeedbackPresenter
import com.belrerex.wemeet.setting.ui.view.LoadingView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FeedBackActivity : SettingBaseActivity(), LoadingView {

    @Inject
    lateinit var feedBackPresenter: FeedbackPresenter
    /**
     * Nullable because views are looked up in onCreate, after injectComponent has already attached
     * the presenter during super.onCreate.
     */
    private var feedbackEditText: EditText? = null
    private var submitButton: Button? = null
    /**
     * Created on the first back press that finds text, then reused; released in onDestroy.
     */
    private var confirmDialog: ConfirmDialog? = null

    override fun onRequestError(errorCode: Int, msg: String) {
        super.onRequestError(errorCode, msg)
        // Undoes the disable done on submit so the user can retry after a failed post.
        if (submitButton != null && !submitButton!!.isEnabled) {
            submitButton!!.isEnabled = true
        }
    }

    override fun injectComponent(settingActivityComponent: SettingSubcomponent) {
        settingActivityComponent.inject(this)
        // Runs from the base class's onCreate, before setContentView here, so the presenter is
        // attached before any view exists.
        feedBackPresenter.attachView(this)
    }

    override fun showLoading() {
        showToast(getString(R.string.setting_feedback_success_tip))
        feedbackEditText?.editableText?.clear()
        // Finishes three seconds after success. doOnTerminate also runs if the timer errors, and
        // the fallback item then keeps that error from reaching a subscriber that has no error
        // handler.
        addDisposable(Observable.timer(3000, TimeUnit.MILLISECONDS)
                .doOnTerminate { finish() }
                .onErrorReturnItem(3000L)
                .subscribe())
    }

    override fun onBackPressed() {
        if (feedbackEditText?.editableText?.isNotEmpty() == true) {
            if (confirmDialog == null) {
                confirmDialog = ConfirmDialog(this,
                        getString(R.string.setting_feedback_confirm_content),
                        getString(R.string.setting_feedback_confirm_abandon),
                        getString(R.string.setting_feedback_confirm_continue))
            }
            // The listener is set again on every press. Only a true first argument finishes the
            // page, and either answer dismisses the dialog.
            confirmDialog?.setConfirmListener { isSubmit, _ ->
                if (isSubmit) {
                    finish()
                }
                confirmDialog?.dismiss()
            }
            confirmDialog?.show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setTitleText(getString(R.string.title_feedback))

        feedbackEditText = findViewById<View>(R.id.activity_feedback_et) as EditText
        submitButton = findViewById<View>(R.id.activity_feedback_submit_bt) as Button
        submitButton?.setOnClickListener(SubmitClickListener())
        feedbackEditText?.addTextChangedListener(InputWatcher())

        GestureHelper.attach(this)
                .setGestureListener(object : GestureHelper.GestureListener {
                    override fun onSwipeBack() {
                        EventTracker.track("gesture", "feedback", "left_to_right", null)
                        closePage()
                        overridePendingTransition(0, 0)
                    }
                }).enableSwipeBack().enableLeftEdge().start()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a finished
        // activity.
        confirmDialog?.dismiss()
        confirmDialog = null
        super.onDestroy()
    }

    private inner class SubmitClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            val content = feedbackEditText?.text.toString()
            HttpRequestHelper
                    .subscribeWithCallback(feedBackPresenter.interactor.postFeedback(content),
                            feedBackPresenter.FeedbackCallback(feedBackPresenter))
            // Disabled right after the request starts; it is turned back on only by onRequestError
            // or by the text watcher.
            submitButton?.isEnabled = false
        }
    }

    private inner class InputWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (feedbackEditText != null) {
                // Parsed as (length ?: 0) > 0, so an empty field of length 0 disables the button
                // and a single character enables it.
                submitButton?.isEnabled = feedbackEditText?.length() ?: 0 > 0
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
