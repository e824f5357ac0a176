package com.teltaza.base.data.net

import com.ixrator.lib.base.app.http.ApiRequest
import com.ixrator.lib.base.app.http.ApiResponse
import io.reactivex.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/**
 * One call of an API interface such as MessageApi, made by [create]: sent to the interface's
 * BasePath plus the method's name, as its ApiOption says, answering ApiCall's type argument.
 */
class ApiCall<T>(private val path: String, private val option: Int, private val type: Type) {

    /** The call, made when subscribed. */
    fun observable(): Observable<ApiResponse<T>> =
            Observable.fromCallable { ApiRequest.execute<T>(path, option == ApiOption.GET, null, type) }

    /**
     * fromCallable runs the request on the subscribing thread, once per subscription.
     */
    companion object {
        @JvmStatic
        fun <S> create(api: Class<S>): S {
            // An interface without BasePath sends to the bare method name.
            val basePath = api.getAnnotation(BasePath::class.java)?.value ?: ""
            // Method arguments are ignored; each call gives a new ApiCall with no parameters.
            return api.cast(Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, method, _ ->
                val option = method.getAnnotation(ApiOption::class.java)?.value ?: 0
                // Every method must return a parameterized type such as ApiCall<FeedBackMsgBean>,
                // or this cast throws.
                val type = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                ApiCall<Any>(basePath + method.name, option, type)
            })
        }
    }
}
