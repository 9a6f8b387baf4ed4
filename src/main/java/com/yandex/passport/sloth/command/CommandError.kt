/*
 * Fixed failure codes of commands; performCommand sends code as "error" next to status "error".
 */
package com.yandex.passport.sloth.command

/**
 * Ошибка выполнения команды; [code] уходит странице в поле "error"
 */
sealed class CommandError(val code: String) {
    object NoClientCredentials : CommandError("no_client_credentials")
    object EmptyCredentials : CommandError("empty_credentials")
    object NotSaved : CommandError("not_saved")
    object NoSmsCode : CommandError("no_sms_code")
    object WebAuthNFailed : CommandError("webauthn_failed")
    object NoOtp : CommandError("no_otp")

    /**
     * Gives, for example, CommandError(no_otp).
     */
    override fun toString(): String = "CommandError($code)"
}
