/*
 * Lets kotlinx.serialization store a Uid as one string, using the Uid's own text form in both
 * directions.
 */
package com.yandex.passport.internal.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a [Uid] as its "<environment>:<value>" string. */
object UidSerializer : KSerializer<Uid> {
    /**
     * A primitive string kind, so a format such as JSON writes the uid as a bare string, not an
     * object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.yandex.passport.internal.entities.Uid", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Uid) {
        encoder.encodeString(value.toSerializedString())
    }

    override fun deserialize(decoder: Decoder): Uid {
        val text = decoder.decodeString()
        // Uid.deserialize gives null for text it cannot parse; that becomes a
        // SerializationException naming the text, which fails the whole decode.
        return Uid.deserialize(text) ?: throw SerializationException("Invalid uid: $text")
    }
}
