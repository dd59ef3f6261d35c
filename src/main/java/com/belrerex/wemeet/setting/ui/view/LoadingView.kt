/*
 * View contract with a single callback for showing a loading state.
 */
package com.belrerex.wemeet.setting.ui.view

import com.belrerex.wemeet.basecomm.mvp.BaseView

interface LoadingView : BaseView{

    fun showLoading()
}
