package com.yandex.passport.internal.ui.bouncer.loading

import android.widget.LinearLayout
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource

class UiLoadingBinder(
    val ui: LoadingUi,
    wishSource: BouncerWishSource
) : BouncerLoadingBinder(wishSource) {

    /**
     * p() and getContainer() both return ui, so q() updates that same container.
     */
    override fun p(): LoadingContainer<LinearLayout> = ui

    override fun getContainer(): LoadingContainer<LinearLayout> {
        return ui
    }
}
