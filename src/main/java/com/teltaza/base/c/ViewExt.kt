/*
 * Kotlin extensions for Android views: click setters that return the view for chaining, image
 * loading through ImageLoader, visibility and single-side padding setters, HTML text, and a Single
 * wrapped into Packing via RxUtils. Each padding setter reads the view's current values for the
 * other sides and passes them back unchanged.
 */
package com.teltaza.base.c

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.teltaza.base.rx.Packing
import com.teltaza.base.rx.RxUtils
import com.teltaza.base.utils.ImageLoader
import com.teltaza.base.utils.ResUtils
import io.reactivex.Single

/**
 * Returns the same view so further calls can be chained after the listener is set.
 */
inline fun View.onClick(crossinline method: () -> Unit): View {
    setOnClickListener { method() }
    return this
}

inline fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

inline fun ImageView.loadAvaterUrl(url: String) {
    ImageLoader.loadAvaterUrl(this.context, url, this)
}

inline fun ImageView.loadUrl(url: String) {
    ImageLoader.loadUrl(this.context, url, this)
}

inline fun View.setVisible(visible: Boolean) {
    // A hidden view is set to GONE, so it takes no layout space instead of only becoming
    // invisible.
    visibility = if (visible) View.VISIBLE else View.GONE
}

inline fun View.setBackgroundColorRes(res: Int) {
    setBackgroundColor(ResUtils.getColor(res))
}

inline fun View.loadBackground(url: String, blur: Boolean) {
    ImageLoader.loadBackground(context, url, this, blur)
}

inline fun View.setPaddingLeft(padding: Int) {
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setPaddingRight(padding: Int) {
    setPadding(paddingLeft, paddingTop, padding, paddingBottom)
}

inline fun View.setPaddingTop(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
}

inline fun View.setPaddingBottom(padding: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
}

/**
 * The parameters shadow the view's own left and right padding properties, so the new values are
 * applied while top and bottom come from the view.
 */
inline fun View.setPaddingHorizontal(paddingLeft: Int, paddingRight: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setPaddingVertical(paddingTop: Int, paddingBottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun TextView.setHtmlText(text: String) {
    // Text without any tag is set as is, without HTML parsing
    if (!text.contains('<')) {
        this.text = text
    } else {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            this.text = Html.fromHtml(text)
        }
    }
}

inline fun <T : Any> Single<T>.mapPacking(): Single<Packing<T>> {
    return RxUtils.mapPacking(this)
}
