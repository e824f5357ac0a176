package com.teltaza.base.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of the app's pages. The page builds its views in [onCreateView] (by default [initView]) with
 * [setContentView]; [onVisibleToUserChanged] follows whether the user can see it (resumed, selected
 * in its pager and not hidden).
 */
open class BaseFragment : Fragment(), View.OnClickListener {
    private var rootView: FrameLayout? = null
    private var resumedPage = false
    private var visibleToUser = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new root each time the view is built; setContentView and findView use it, so they need
        // this to have run first.
        rootView = FrameLayout(inflater.context)
        onCreateView(savedInstanceState)
        return rootView
    }

    open fun onCreateView(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    fun setContentView(layoutId: Int) {
        // attachToRoot true adds the inflated layout to the root instead of returning it alone.
        LayoutInflater.from(context).inflate(layoutId, rootView, true)
    }

    fun findView(id: Int): View? = rootView?.findViewById(id)

    override fun onClick(v: View) {
    }

    /** The page's title, e.g. on its tab. */
    open fun getTitle(): String = ""

    /** The pages this page holds. */
    open fun getFragments(): List<Fragment>? = null

    override fun onResume() {
        super.onResume()
        resumedPage = true
        updateVisibleToUser()
    }

    override fun onPause() {
        super.onPause()
        resumedPage = false
        updateVisibleToUser()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateVisibleToUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibleToUser()
    }

    private fun updateVisibleToUser() {
        // Visible only when all three hold: resumed, selected by its pager hint and not hidden.
        val visible = resumedPage && userVisibleHint && !isHidden
        // The callback fires only on a change, so repeated resumes or hints don't call it twice.
        if (visible != visibleToUser) {
            visibleToUser = visible
            onVisibleToUserChanged(visible)
        }
    }

    open fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
    }

    fun isVisibleToUser(): Boolean = visibleToUser
}
