package com.teltaza.base.data.net

/** How a call is sent: [GET] as a GET, anything else as a POST (see ApiCall). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiOption(val value: Int) {
    companion object {
        /**
         * Only 1 means GET; leaving the annotation off also gives a POST.
         */
        const val GET = 1
    }
}
