package com.yandex.passport.common.resources

import com.yandex.passport.common.util.ApplicationContextProvider

/** Strings by resource id, read in the application's context (for code that has no context of its own). */
object StringResolver {

    @JvmStatic
    fun getString(resId: Int): String = ApplicationContextProvider.getContext().getString(resId)
}
