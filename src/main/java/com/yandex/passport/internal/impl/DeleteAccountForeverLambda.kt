package com.yandex.passport.internal.impl

import com.yandex.passport.api.LoginResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the delete-account result into the flow.
 */
class DeleteAccountForeverLambda(
    private val flow: MutableSharedFlow<LoginResult>,
    private val account: LoginResult,
) {
    /**
     * emit can suspend while the shared flow's buffer is full.
     */
    suspend fun invoke() {
        flow.emit(account)
    }
}
