package com.yandex.passport.sloth.command.data

import kotlinx.serialization.Serializable

/**
 * Data of the page's webAuthNAuth command: WebAuthn assertion request options, with ids and the
 * challenge as unpadded URL-safe base64 and the timeout in milliseconds.
 */
@Serializable
data class CountParam(
    val challenge: String,
    val timeout: Long? = null,
    val rpId: String,
    val allowCredentials: List<CheckConnectionMiddleware.CredentialDescriptor>? = null,
)
