/*
 * Passes the renderer to the store through sendWish each time this is invoked.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.ui.bouncer.model.BouncerStore

internal class BindRenderCollector(
    private val model: BouncerStore,
    private val renderer: BouncerRenderer,
) {
    suspend operator fun invoke() {
        model.sendWish(renderer)
    }
}
