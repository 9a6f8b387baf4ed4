package com.yandex.passport.internal.ui.bouncer.sloth

import android.app.Activity
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2
import com.yandex.passport.sloth.ui.WishData
import com.yandex.passport.sloth.ui.dependencies.WishHandler

internal class SlothWishHandler(
    activity: Activity,
    private val wishSource: BouncerWishSource,
) : WishHandler {

    /**
     * Each wish maps to exactly one BouncerEvent2 sent to the view model: SheetOpenedFinished
     * becomes SheetOpenedEvent, every other wish Default.
     */
    override fun handle(wish: WishData) {
        when (wish) {
            WishData.Default, WishData.SuccessAccount, WishData.ForceFinish, WishData.BACK -> {
                wishSource.handleEvent(BouncerEvent2.Default)
            }

            WishData.SheetOpenedFinished -> {
                wishSource.handleEvent(BouncerEvent2.SheetOpenedEvent)
            }
        }
    }
}
