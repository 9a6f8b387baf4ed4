package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the social bind result into the flow.
 */
class SocialBindLambda(
    private val flow: MutableSharedFlow<Boolean>,
    private val enabled: Boolean,
) {
    /**
     * emit can suspend while the shared flow's buffer is full.
     */
    suspend fun invoke() {
        flow.emit(enabled)
    }
}
