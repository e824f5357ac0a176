package com.teltaza.base.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable

object RxUtils {

    /**
     * True only for a live subscription; false for null or one already disposed.
     */
    @JvmStatic
    fun isRunning(disposable: Disposable?): Boolean = disposable != null && !disposable.isDisposed

    /** Turns the Single's result or error into a [Packing], so it always succeeds. */
    @JvmStatic
    fun <T : Any> mapPacking(single: Single<T>): Single<Packing<T>> =
            single.map { Packing<T>(it, null) }.onErrorReturn { Packing<T>(null, it) }
}
