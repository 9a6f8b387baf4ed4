package com.yandex.passport.internal.impl

import com.yandex.passport.api.UserMenuResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the user menu result into the flow.
 */
class ShowUserMenuLambda(
    private val flow: MutableSharedFlow<UserMenuResult>,
    private val menu: UserMenuResult,
) {
    /**
     * emit can suspend while the shared flow's buffer is full.
     */
    suspend fun invoke() {
        flow.emit(menu)
    }
}
