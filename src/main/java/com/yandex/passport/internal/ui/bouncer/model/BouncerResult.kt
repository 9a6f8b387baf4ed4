package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount

/**
 * What the bouncer ends with; [Pending] while it still runs.
 */
sealed interface BouncerResult {
    object Pending : BouncerResult
    object Cancelled : BouncerResult
    object Forbidden : BouncerResult

    /** nothing to hand back: the bouncer closes without a result */
    object NoOpAction : BouncerResult

    data class Error(val code: String, val message: String?) : BouncerResult
    data class Exception(val exception: Throwable) : BouncerResult
    data class OpenUrl(val url: String, val deeplinkPath: String?) : BouncerResult

    data class Success(
        val masterAccount: MasterAccount,
        val code: String?,
        val isManual: Boolean,
        val shouldShowAccountListAfterLogout: Boolean,
        val userAllowedReading: Boolean?,
    ) : BouncerResult
}
