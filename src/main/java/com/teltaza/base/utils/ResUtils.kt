/*
 * Reads density, strings and colors from the application's global context, so callers need no
 * context of their own.
 */
package com.teltaza.base.utils

import android.support.v4.content.ContextCompat
import com.teltaza.base.common.BaseApplication

/**
 * The app's resources, read through the application context.
 */
object ResUtils {
    private val app get() = BaseApplication.context.globalContext

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * app.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getString(id: Int): String = app.getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(app, id)
}
