package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.internal.ui.bouncer.model.BouncerState

/** The renderer's loading slab: the loading UI bound through [UiLoadingBinder]. */
internal typealias LoadingSlab = UiLoadingBinder

/** Plain loading: the loading UI without its back button. */
internal fun UiLoadingBinder.render(state: BouncerState.Loading) {
    render(BouncerState.Progress(visible = false))
}
