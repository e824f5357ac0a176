package com.ixrator.mianfei.xiaoshuo.read.navigator

import android.content.Intent
import com.ixrator.app.ui.activity.SearchActivity
import com.teltaza.base.common.BaseApplication

/**
 * Opens the search page over the top activity; "from" tells which page opened it.
 */
object SearchNavigator {

    fun openSearch(from: String) {
        val app = BaseApplication.context
        val context = app.topActivity ?: app.globalContext
        val intent = Intent(context, SearchActivity::class.java).putExtra("from", from)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK. With a top activity, the page joins that activity's task.
        if (app.topActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
