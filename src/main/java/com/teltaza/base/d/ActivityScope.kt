package com.teltaza.base.d

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A javax.inject scope annotation kept at runtime, for scoping injected bindings.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
