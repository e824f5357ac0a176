/*
 * Gives the installed package's version name through one shared instance, asking the package
 * manager on each call; a missing version name becomes an empty string.
 */
package com.teltaza.base.tools

import com.teltaza.base.common.BaseApplication

/**
 * Facts about the installed app.
 */
class PhoneStatusManager private constructor() {

    fun getAppVersionName(): String {
        val app = BaseApplication.context.globalContext
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    companion object {
        private val instance = PhoneStatusManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
