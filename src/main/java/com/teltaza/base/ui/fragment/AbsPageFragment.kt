/*
 * Fragment counterpart of the page activity, with the same presenter wiring, prompt lookup and
 * refresh callbacks. Setup runs in BaseFragment's onCreateView(Bundle) hook. The presenter is
 * resumed and paused when the fragment's visibility to the user changes, not from onResume and
 * onPause. Calls on the presenter use null checks, so a callback that arrives before setup is
 * ignored.
 */
package com.teltaza.base.ui.fragment

import android.os.Bundle
import android.view.View
import com.teltaza.base.R
import com.teltaza.base.presenter.AbsPagePresenter
import com.teltaza.base.presenter.view.IPageView
import com.teltaza.base.widgets.PromptLayoutHelper
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout

abstract class AbsPageFragment : BaseFragment(), IPageView {
    protected var mPullLayout: PullToRefreshLayout? = null
    protected var mPromptLayoutHelper: PromptLayoutHelper? = null
    /**
     * Stays null until onCreateView runs, which is why onVisibleToUserChanged checks it first.
     */
    private var mPageBusiness: AbsPagePresenter<*>? = null

    override fun onCreateView(savedInstanceState: Bundle?) {
        mPageBusiness = onCreatePage(savedInstanceState)
        initPullLayout()
        mPageBusiness?.onPageCreated()
    }

    private fun initPullLayout() {
        // The nullable cast gives null when the view is missing, but it throws ClassCastException
        // if pull_layout is a different view type.
        val pullLayout = findView(R.id.pull_layout) as PullToRefreshLayout?
        onInitPullLayout(pullLayout)
    }

    /**
     * This is not open, unlike the activity version, so subclasses cannot replace how the listener
     * is wired.
     */
    protected fun onInitPullLayout(pullLayout: PullToRefreshLayout?) {
        if (pullLayout == null) {
            return
        }
        this.mPullLayout = pullLayout
        val listener = object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout?) {
                onPullRefresh()
            }

            override fun onLoadMore(layout: PullToRefreshLayout?) {
                mPageBusiness?.loadMoreData()
            }
        }
        pullLayout.setOnRefreshListener(listener)
    }

    protected abstract fun onCreatePage(savedInstanceState: Bundle?): AbsPagePresenter<*>

    /**
     * 禁止重写，想扩展onPullRefresh
     */
    protected fun onPullRefresh() {
        mPageBusiness?.loadPageData(true)
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        // A visibility change can arrive before onCreateView has created the presenter. Such early
        // changes are dropped and not replayed later.
        if (mPageBusiness == null) {
            return
        }
        if (isVisibleToUser) {
            mPageBusiness!!.onPageResumed()
        } else {
            mPageBusiness!!.onPagePaused()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPageBusiness?.onPageDestroyed()
    }

    override fun dismissLoading() {
        getPromptLayoutHelper()?.hide()
    }

    override fun showEmpty() {
        getPromptLayoutHelper()?.showEmpty()
    }

    override fun showLoading() {
        getPromptLayoutHelper()?.showPrompt(PromptLayoutHelper.STATUS_LOADING, null)
    }

    override fun showNetworkError() {
        getPromptLayoutHelper()?.showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, View.OnClickListener {
            // A retry reloads with false, while a pull refresh uses true.
            mPageBusiness?.loadPageData(false)
        })
    }

    /**
     * Uses the same order as the activity: the pull layout's own helper first, then a helper over
     * load_prompt_layout that is built on first use, and otherwise null.
     */
    protected fun getPromptLayoutHelper(): PromptLayoutHelper? {
        var promptHelper = mPullLayout?.promptLayoutHelper
        if (promptHelper != null) {
            return promptHelper
        } else {
            val promptView: View? = findView(R.id.load_prompt_layout)
            if (promptView != null) {
                if (mPromptLayoutHelper == null) {
                    mPromptLayoutHelper = PromptLayoutHelper(promptView)
                }
                return mPromptLayoutHelper
            }
        }
        return null
    }

    override fun showForceUpdateFinish(result: Int) {
        mPullLayout?.finishRefresh(result)
    }

    override fun showLoadMoreFinish(result: Int) {
        mPullLayout?.finishLoadMore(result)
    }

}
