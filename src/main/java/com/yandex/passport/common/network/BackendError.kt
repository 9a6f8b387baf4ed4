package com.yandex.passport.common.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An error code the backend sent, such as `captcha.required`. Codes are kept as sent (so an
 * unknown one is not lost) and compare by [name], the code in upper case with dots as
 * underscores: `captcha.required` equals [CAPTCHA_REQUIRED].
 */
@Serializable(with = BackendError.CodeSerializer::class)
class BackendError(val code: String) {

    val name: String get() = code.replace('.', '_').replace('-', '_').uppercase()

    override fun equals(other: Any?): Boolean = other is BackendError && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = code

    internal object CodeSerializer : KSerializer<BackendError> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.yandex.passport.common.network.BackendError", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): BackendError = BackendError(decoder.decodeString())

        override fun serialize(encoder: Encoder, value: BackendError) = encoder.encodeString(value.code)
    }

    companion object {
        @JvmField val CAPTCHA_REQUIRED = BackendError("captcha.required")
        @JvmField val RFC_OTD_INVALID = BackendError("rfc_otd.invalid")
        @JvmField val OTD_EMPTY = BackendError("otd.empty")
        @JvmField val NUMBER_FOR_PICTURE_CHALLENGE_NEEDED = BackendError("number_for_picture_challenge.needed")
        @JvmField val TOO_MANY_TRACKS = BackendError("too_many_tracks")
        @JvmField val TRACKS_NOT_FOUND = BackendError("tracks.not_found")
    }
}
