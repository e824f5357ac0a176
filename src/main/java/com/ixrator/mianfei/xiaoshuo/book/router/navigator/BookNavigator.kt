/*
 * Starts screens for a book. Both detail methods build the same BookDetailActivity intent through
 * detailIntent, carrying the id, the BaseData, the page, the source number and the extra under
 * fixed keys. They differ only in whether a result is asked for. openUrl hands a link to whichever
 * activity handles ACTION_VIEW.
 */
package com.ixrator.mianfei.xiaoshuo.book.router.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixrator.app.ui.activity.BookDetailActivity
import com.zzdm.ad.router.BaseData

/**
 * Opens a book's detail page (BookDetailActivity) with where it was opened from: the page, its
 * source number and an extra for statistics; opens links in the browser.
 */
object BookNavigator {

    @JvmStatic
    fun openBookDetail(context: Context, bookId: String, baseData: BaseData, page: String, source: Int, extra: String) {
        context.startActivity(detailIntent(context, bookId, baseData, page, source, extra))
    }

    @JvmStatic
    fun openBookDetailForResult(context: Context, bookId: String, baseData: BaseData, page: String, source: Int,
                                extra: String, requestCode: Int) {
        val intent = detailIntent(context, bookId, baseData, page, source, extra)
        // Only an Activity can start another activity for a result. From any other Context the
        // page still opens, but no result comes back.
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun detailIntent(context: Context, bookId: String, baseData: BaseData, page: String, source: Int,
                             extra: String): Intent {
        val intent = Intent(context, BookDetailActivity::class.java)
                .putExtra("book_id", bookId)
                .putExtra("base_data", baseData)
                .putExtra("page", page)
                .putExtra("source", source)
                .putExtra("extra", extra)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // isn't an Activity, and throws without it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
