package com.yandex.passport.internal.ui.bouncer.loading

import android.widget.LinearLayout
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource

class UiLoadingBinder(
    val ui: LoadingUi,
    wishSource: BouncerWishSource
) : BouncerLoadingBinder(wishSource) {

    /**
     * slabUi() and getContainer() both return ui, so bind() updates that same container.
     */
    override fun slabUi(): LoadingContainer<LinearLayout> = ui

    override fun getContainer(): LoadingContainer<LinearLayout> {
        return ui
    }
}
