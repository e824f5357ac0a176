/*
 * Sets up process-wide state for a wrapped Application, and onCreate must run before anything
 * reads the companion's context or handler, since both are lateinit. It installs a global RxJava
 * error handler that only logs errors, sets up ARouter with logging and debug mode in debug
 * builds, and registers a receiver for close-system-dialogs broadcasts. Foreground status goes
 * through isOnForeground, whose setter passes only real changes on to the Listener. The home-key
 * callback and exit() both set it to false.
 */
package com.teltaza.base.common

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrator.lib.base.log.AppLogger
import com.teltaza.base.tools.PhoneStatusManager
import com.teltaza.base.ui.ZydmReceiver
import com.teltaza.base.ui.activity.BaseActivity
import com.teltaza.base.utils.LogUtil
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * @describe  应用类基类
 */
open class BaseApplication(val application: Application, val listener:Listener) {
    companion object {
        const val TAG = "BaseApplication"

        /**全局ApplicationContext*/
        @SuppressLint("StaticFieldLeak")
        lateinit var context: BaseApplication

        /**通用的Handler*/
        lateinit var handler: Handler
    }

    var topActivity: BaseActivity? = null
    lateinit var globalContext: Application

    private var onForeground = false
    open var isOnForeground: Boolean
        get() = onForeground
        set(value) {
            // Repeated values are dropped, so a sequence of true, true, false reaches the listener
            // as two calls.
            if (onForeground != value) {
                onForeground = value
                onForegroundChanged(value)
            }
        }

    @Volatile
    open var currPageId = ""

    fun onCreate() {
        globalContext = application
        context = this
        // Handler() binds to the looper of the calling thread, so onCreate needs a thread that has
        // a Looper.
        handler = Handler()
        rxJavaInit()

        if (AppLogger.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)

        registerReceiver()
    }

    /**RxJava错误处理封闭类*/
    private object RxJavaErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            logError(throwable)
        }

        private fun logError(error: Throwable?) {
            LogUtil.error(TAG, "RxJavaPlugins:ErrorHandler:", error)
        }
    }

    /**RxJava初始化 */
    private fun rxJavaInit() {
        RxJavaPlugins.setErrorHandler(RxJavaErrorHandler)
    }

    /**注册Receiver*/
    private fun registerReceiver() {
        val receiver = ZydmReceiver(object : ZydmReceiver.Listener {
            override fun homeKeyPressed() {
                // Goes through the companion instance, which is whichever object last ran
                // onCreate.
                context.isOnForeground = false
            }
        })
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        application.registerReceiver(receiver, filter)
    }

    /**判断是否为测试环境*/
    fun isTestEnv(): Boolean {
        val versionName = PhoneStatusManager.getInstance().getAppVersionName()
        // The check is case-sensitive, so a name such as 1.0-debug matches but 1.0-DEBUG does not.
        return versionName.contains("debug")
    }

    protected open fun onForegroundChanged(value: Boolean) {
        listener.onForegroundChanged(value)
    }
    open fun quitActivity(baseActivity: BaseActivity) {

    }

    open fun exit() {
        isOnForeground = false
        topActivity = null
    }
    interface Listener{
        fun onForegroundChanged(value:Boolean)
    }
}
