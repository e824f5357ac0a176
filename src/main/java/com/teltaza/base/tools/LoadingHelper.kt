package com.teltaza.base.tools

/**
 * Tracks one load: [isLoading] stays true until [finish].
 */
class LoadingHelper {
    /**
     * Starts true: a new helper counts as loading until finish is called.
     */
    var isLoading = true
        private set

    fun finish() {
        isLoading = false
    }
}
