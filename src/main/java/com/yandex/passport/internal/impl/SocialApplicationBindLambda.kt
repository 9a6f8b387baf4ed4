package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the social application bind result into the flow.
 */
class SocialApplicationBindLambda(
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
