package com.teltaza.base.presenter

import com.teltaza.base.presenter.view.IPageView

/**
 * Loads a page's data: first when the page is created, again on refresh or retry, and more at the
 * end of the page.
 */
abstract class AbsPagePresenter<V : IPageView>(protected val view: V) {

    /**
     * The first load passes false, so it is never treated as a pull to refresh.
     */
    open fun onPageCreated() {
        loadPageData(false)
    }

    open fun onPageResumed() {
    }

    open fun onPagePaused() {
    }

    /**
     * The base presenter holds no requests; subclasses release their own here.
     */
    open fun onPageDestroyed() {
    }

    /** @param isRefresh true when the user pulled to refresh */
    abstract fun loadPageData(isRefresh: Boolean)

    open fun loadMoreData() {
    }
}
