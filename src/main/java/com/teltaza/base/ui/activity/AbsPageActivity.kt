/*
 * Ties a page presenter, supplied by the subclass through onCreatePage, to the activity lifecycle,
 * and implements IPageView by sending the presenter's UI calls to a pull-to-refresh layout and a
 * prompt layout. The order is fixed in onCreate: the presenter is created, then the pull layout is
 * wired, then onPageCreated runs. A pull gesture calls loadPageData(true), load-more calls
 * loadMoreData, and a retry tap on the network error prompt calls loadPageData(false). The
 * presenter then reports back through showForceUpdateFinish and showLoadMoreFinish.
 */
package com.teltaza.base.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.teltaza.base.R
import com.teltaza.base.presenter.AbsPagePresenter
import com.teltaza.base.presenter.view.IPageView
import com.teltaza.base.widgets.PromptLayoutHelper
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout

abstract class AbsPageActivity : BaseActivity(), IPageView {
    protected var mPullLayout: PullToRefreshLayout? = null
    protected var mPromptLayoutHelper: PromptLayoutHelper? = null
    /**
     * Assigned once in onCreate and read by every lifecycle override and listener. onResume,
     * onPause and onDestroy assert that it is non-null.
     */
    private var mPageBusiness: AbsPagePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPageBusiness = onCreatePage(savedInstanceState)
        // The refresh listener and mPullLayout are set before onPageCreated runs. A load that the
        // presenter starts there can therefore already finish through showForceUpdateFinish.
        initPullLayout()
        mPageBusiness!!.onPageCreated()
    }

    private fun initPullLayout() {
        // This is null when the layout has no pull_layout view. mPullLayout then stays null, and
        // the finish calls do nothing.
        val pullLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        onInitPullLayout(pullLayout)
    }

    protected open fun onInitPullLayout(pullLayout: PullToRefreshLayout?) {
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

    /**
     * Prefers the helper owned by the pull layout. Only when there is none does it fall back to
     * load_prompt_layout, creating one helper the first time and reusing it after that. When
     * neither view exists it returns null, so the show methods do nothing.
     */
    protected fun getPromptLayoutHelper(): PromptLayoutHelper? {
        val promptHelper = mPullLayout?.promptLayoutHelper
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

    protected abstract fun onCreatePage(savedInstanceState: Bundle?): AbsPagePresenter<*>

    /**
     * 禁止重写，想扩展onPullRefresh
     */
    protected fun onPullRefresh() {
        mPageBusiness?.loadPageData(true)
    }

    override fun onResume() {
        super.onResume()
        mPageBusiness!!.onPageResumed()
    }

    override fun onPause() {
        super.onPause()
        mPageBusiness!!.onPagePaused()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPageBusiness!!.onPageDestroyed()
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
        val retryListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // A retry passes false, while a pull refresh passes true through onPullRefresh.
                mPageBusiness?.loadPageData(false)
            }
        }
        getPromptLayoutHelper()?.showPrompt(PromptLayoutHelper.STATUS_NET_ERROR, retryListener)
    }

    override fun showForceUpdateFinish(result: Int) {
        mPullLayout?.finishRefresh(result)
    }

    override fun showLoadMoreFinish(result: Int) {
        mPullLayout?.finishLoadMore(result)
    }

    override fun isVisibleToUser(): Boolean {
        return isActivityVisible()
    }

    override fun getActivity(): Activity {
        return this
    }

}
