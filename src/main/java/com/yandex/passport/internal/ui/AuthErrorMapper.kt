/*
 * Extends the generic error-code lookup with the codes of the login and registration forms. A code
 * is looked up first in the auth table, and only a code missing there falls through to the base
 * ErrorMapper.
 */
package com.yandex.passport.internal.ui

import javax.inject.Inject
import com.yandex.passport.R

/** The [ErrorMapper] of the login and registration screens, which know the auth error codes. */
open class AuthErrorMapper @Inject constructor() : ErrorMapper() {

    /**
     * For example, "captcha.required" gives passport_error_captcha_required, and "network error"
     * misses this table and gets passport_error_network from the base. An unlisted code ends at
     * passport_error_unknown.
     */
    override fun errorMessage(errorCode: String): Int = AUTH_MESSAGES[errorCode] ?: super.errorMessage(errorCode)

    companion object {
        // Two codes share one message: "account.not_found" and "fake.account.not_found.login". The
        // second is the local code AuthByTrackConsumer raises on the lite registration screen.
        private val AUTH_MESSAGES: Map<String, Int> = mapOf(
            "login.empty" to R.string.passport_error_login_empty,
            "password.empty" to R.string.passport_error_password_empty,
            "password.not_matched" to R.string.passport_error_password_not_matched,
            "captcha.required" to R.string.passport_error_captcha_required,
            "local.captcha_empty" to R.string.passport_error_captcha_empty,
            "captcha.not_matched" to R.string.passport_error_captcha_not_matched,
            "phone.empty" to R.string.passport_error_phone_empty,
            "phone.not_confirmed" to R.string.passport_error_phone_not_confirmed,
            "first_name.empty" to R.string.passport_error_first_name_empty,
            "last_name.empty" to R.string.passport_error_last_name_empty,
            "account.not_found" to R.string.passport_error_account_not_found,
            "fake.account.not_found.login" to R.string.passport_error_account_not_found,
            "magic_link.expired" to R.string.passport_error_magic_link_expired,
            "oauth_token.invalid" to R.string.passport_error_oauth_token_invalid,
            "code.invalid" to R.string.passport_error_code_invalid,
            "login.not_available" to R.string.passport_error_login_not_available,
            "login.prohibitedsymbols" to R.string.passport_error_login_prohibitedsymbols,
        )
    }
}
