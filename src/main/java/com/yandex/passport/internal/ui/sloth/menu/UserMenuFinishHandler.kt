/*
 * Closes the hosting activity when the sloth UI reports a successful account or a forced finish,
 * and ignores every other wish.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.app.Activity
import com.yandex.passport.sloth.ui.WishData
import com.yandex.passport.sloth.ui.dependencies.WishHandler

internal class UserMenuFinishHandler(private val activity: Activity) : WishHandler {

    override fun handle(wish: WishData) {
        when (wish) {
            WishData.SuccessAccount, WishData.ForceFinish -> activity.finish()
            else -> Unit
        }
    }

}
