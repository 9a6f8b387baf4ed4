/*
 * When invoked, maps each wish from the wish source through the store's mapWish, drops null
 * results and emits the rest into the store's action flow.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.ui.bouncer.model.BouncerStore
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class BindStateCollector(private val model: BouncerStore, private val wishSource: BouncerWishSource) {
    suspend operator fun invoke() {
        val wishes = wishSource.wishes
        val actions = model.actions
        wishes.map { model.mapWish(it) }
            .filterNotNull()
            .collect { actions.emit(it) }
    }
}
