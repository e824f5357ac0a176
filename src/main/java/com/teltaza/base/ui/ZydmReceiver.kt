package com.teltaza.base.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the close-system-dialogs broadcast and tells its listener when the home key sent it.
 */
class ZydmReceiver(private val listener: Listener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action or reason is ignored, and a null intent never matches, so only the home
        // key reaches the listener.
        if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && intent.getStringExtra("reason") == "homekey") {
            listener.homeKeyPressed()
        }
    }

    interface Listener {
        fun homeKeyPressed()
    }
}
