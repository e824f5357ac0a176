package com.teltaza.base.ui.activity

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.teltaza.base.common.BaseApplication

/**
 * Base of the app's screens: knows whether it is visible, and on resume tells BaseApplication that
 * it is the top activity and that the app is in the foreground.
 */
open class BaseActivity : AppCompatActivity() {
    private var activityVisible = false

    override fun onResume() {
        super.onResume()
        activityVisible = true
        // Set on every resume, so the last activity resumed is the top one.
        BaseApplication.context.topActivity = this
        BaseApplication.context.isOnForeground = true
    }

    override fun onPause() {
        super.onPause()
        // Only visibility drops on pause; topActivity and isOnForeground keep their values here.
        activityVisible = false
    }

    fun isActivityVisible(): Boolean = activityVisible

    fun <T : View> findView(id: Int): T? = findViewById(id)
}
