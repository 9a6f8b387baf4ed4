package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.R
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * The loading screen over the bouncer's own background, so nothing of the host shows through.
 */
internal class LoadingWithBackgroundSlab(private val loadingSlab: LoadingSlab) : ViewProvider by loadingSlab {

    fun render(state: BouncerState.Loading) {
        loadingSlab.render(state)
        root.setBackgroundResource(R.color.passport_roundabout_background)
    }
}
