package com.yandex.passport.internal.ui.social.gimap

/**
 * The backend refused a mail (IMAP) sign-in with [message] (its error code). It may name the
 * servers to use instead ([suggestedSettings]) or a provider whose own sign-in the address must
 * go through ([provider]).
 */
class GimapServerException(
    override val message: String,
    val suggestedSettings: GimapSettings?,
    val provider: MailProvider?,
) : Exception(message)
