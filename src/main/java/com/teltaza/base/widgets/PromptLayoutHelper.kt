package com.teltaza.base.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teltaza.base.R

/**
 * Shows a page's prompt in its prompt container (the layout with id load_prompt_layout): loading
 * (11), network error with a tap to retry (10) or empty; [hide] takes it away.
 */
class PromptLayoutHelper(private val promptView: View) {
    private val messageView = TextView(promptView.context)

    init {
        messageView.gravity = Gravity.CENTER
        (promptView as ViewGroup).addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Hidden until a show call.
        promptView.visibility = View.GONE
    }

    fun hide() {
        promptView.visibility = View.GONE
    }

    fun showEmpty() {
        show(R.string.prompt_empty, null)
    }

    fun showPrompt(status: Int, listener: View.OnClickListener?) {
        // Any status other than STATUS_LOADING, not only STATUS_NET_ERROR, shows the network-error
        // text.
        show(if (status == STATUS_LOADING) R.string.prompt_loading else R.string.prompt_net_error, listener)
    }

    private fun show(text: Int, listener: View.OnClickListener?) {
        messageView.setText(text)
        // Replaces the last listener, so a null one drops a retry left from an error prompt.
        promptView.setOnClickListener(listener)
        promptView.visibility = View.VISIBLE
    }

    companion object {
        const val STATUS_NET_ERROR = 10
        const val STATUS_LOADING = 11
    }
}
