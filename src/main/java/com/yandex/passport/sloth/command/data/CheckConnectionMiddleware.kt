/*
 * Decodes the JSON data of webAuthNRegister with kotlinx.serialization; the nested classes mirror
 * the nested objects, and fields with null defaults may be absent.
 */
package com.yandex.passport.sloth.command.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data of the page's webAuthNRegister command: WebAuthn credential creation options, with ids and
 * the challenge as unpadded URL-safe base64 and the timeout in milliseconds.
 */
@Serializable
data class CheckConnectionMiddleware(
    val rp: RelyingParty,
    val user: User,
    val challenge: String,
    val pubKeyCredParams: List<CredentialParameters>,
    val timeout: Long? = null,
    val excludeCredentials: List<CredentialDescriptor>? = null,
    val authenticatorSelection: AuthenticatorSelection? = null,
    val attestation: String? = null,
) {
    @Serializable
    data class RelyingParty(val id: String, val name: String)

    @Serializable
    data class User(val id: String, val name: String, val displayName: String)

    @Serializable
    data class CredentialParameters(val type: String, val alg: Int)

    /**
     * A missing transports key decodes as null, not an empty list.
     */
    @Serializable
    data class CredentialDescriptor(val type: String, val id: String, val transports: List<String>? = null)

    /**
     * The JSON key authenticatorAttachment is read into attachment; the other fields keep their
     * JSON names.
     */
    @Serializable
    data class AuthenticatorSelection(
        @SerialName("authenticatorAttachment")
        val attachment: String? = null,
        val requireResidentKey: Boolean? = null,
        val residentKey: String? = null,
        val userVerification: String? = null,
    )
}
