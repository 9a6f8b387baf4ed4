/*
 * Gives Java callers static access to the process component through PassportDi, which blocks the
 * caller until the application has set it.
 */
package com.yandex.passport.internal.di

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent

/** Java-side name of [PassportDi] used by the activities. */
object ComponentHolder {
    @JvmStatic
    fun getComponent(): PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()

    @JvmStatic
    fun getGlobalComponent(): PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()
}
