package com.yandex.passport.common.util

import android.content.Context

/**
 * The application context, set once when the application starts (CloudApplication writes it as
 * `common.util.a_2.a`), for code that has no context of its own.
 */
object ApplicationContextProvider {

    @Volatile
    @JvmField
    var applicationContext: Context? = null

    @JvmStatic
    fun getContext(): Context =
        applicationContext ?: throw IllegalStateException("application context is not set")
}
