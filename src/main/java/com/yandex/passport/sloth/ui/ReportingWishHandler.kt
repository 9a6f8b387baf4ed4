/*
 * Decorates a WishHandler: each wish goes to the wrapped handler first, then is reported as a
 * WishParam event holding the wish's string form under "ui_wish".
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.ReporterEvent
import com.yandex.passport.sloth.ui.dependencies.WishHandler

class ReportingWishHandler(
    private val wrapped: WishHandler,
    private val reporter: SlothEventDispatcher
): WishHandler {
    override fun handle(wishData: WishData) {
        wrapped.handle(wishData)

        reporter.dispatchEvent(
            ReporterEvent.WishParam(
                19,
                mapOf("ui_wish" to wishData.toString())
            )
        )
    }
}
