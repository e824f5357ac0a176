package com.teltaza.base.data.net

/** The path under which an API interface's calls are sent (see ApiCall). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BasePath(val value: String)
