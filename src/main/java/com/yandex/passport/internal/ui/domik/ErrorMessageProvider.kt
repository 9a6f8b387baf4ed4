package com.yandex.passport.internal.ui.domik

import androidx.annotation.StringRes
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError

/**
 * Words an error code of the login flows for the user ([getMessage]), and turns a failure into
 * its error ([convert]). Common errors ([isCommonError], [commonErrorCodes]) are about the
 * connection or the account, not about what the user typed on the screen.
 */
open class ErrorMessageProvider : AuthErrorMapper() {

    /** Codes that are not about a field of the screen, beyond the generic ones. */
    val commonErrorCodes: Set<String> = setOf("account.not_found", "oauth_token.invalid", "magic_link.expired")

    @StringRes
    fun getMessage(errorCode: String?): Int = errorMessage(errorCode ?: UNKNOWN_ERROR)

    fun convert(throwable: Throwable): UiError = map(throwable)

    fun isCommonError(errorCode: String): Boolean = isKnownError(errorCode)
}
