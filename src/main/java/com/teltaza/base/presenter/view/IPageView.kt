package com.teltaza.base.presenter.view

import android.app.Activity

/**
 * A page that shows loading, empty and network-error prompts and the end of a refresh or of a
 * load of more data (0 done, 1 failed, 2 nothing more).
 */
interface IPageView {
    fun showLoading()

    fun dismissLoading()

    fun showEmpty()

    fun showNetworkError()

    /**
     * result is 0 when done, 1 when it failed and 2 when there is nothing more, as for a load of
     * more.
     */
    fun showForceUpdateFinish(result: Int)

    fun showLoadMoreFinish(result: Int)

    fun isVisibleToUser(): Boolean

    fun getActivity(): Activity?
}
