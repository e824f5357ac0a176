package com.teltaza.base.d

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Another runtime-retained javax.inject scope annotation for marking scoped bindings or
 * components.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComponentScope
