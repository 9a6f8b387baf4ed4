/*
 * Converts YCMCIamUser to and from serialized form with a hand-written KSerializer. Its descriptor
 * lists four optional nullable strings at indices 0 to 3. deserialize reads elements by index
 * until the decoder reports the end, and serialize writes only fields that differ from their null
 * default. Both methods rely on the descriptor's index order, so adding or reordering a field
 * means changing all three members together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = YCMCIamUser.Serializer::class)
data class YCMCIamUser(
    val userId: String? = null,
    val userLogin: String? = null,
    val federationId: String? = null,
    val federationName: String? = null
) {
    object Serializer : KSerializer<YCMCIamUser> {
        override fun deserialize(decoder: Decoder): YCMCIamUser {
            // Fields absent from the input stay null, and an explicit null in the input also
            // decodes to null through the nullable serializer.
            return decoder.decodeStructure(descriptor) {
                var userId: String? = null
                var userLogin: String? = null
                var federationId: String? = null
                var federationName: String? = null

                while (true) {
                    // Any index outside 0 to 3 raises UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> userId = decodeSerializableElement(descriptor, index, String.serializer().nullable)
                        1 -> userLogin = decodeSerializableElement(descriptor, index, String.serializer().nullable)
                        2 -> federationId = decodeSerializableElement(descriptor, index, String.serializer().nullable)
                        3 -> federationName = decodeSerializableElement(descriptor, index, String.serializer().nullable)
                        else -> throw UnknownFieldException(index)
                    }
                }

                YCMCIamUser(userId, userLogin, federationId, federationName)
            }
        }

        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("ru.yandex.cloud.mobile_core.core_app.models.YCMCIamUser") {
                element("userId", String.serializer().nullable.descriptor, isOptional = true)
                element("userLogin", String.serializer().nullable.descriptor, isOptional = true)
                element(
                    "federationId",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "federationName",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
            }


        override fun serialize(encoder: Encoder, value: YCMCIamUser) {
            encoder.encodeStructure(descriptor) {
                // A null field is left out unless the encoder asks for defaults, such as Json with
                // encodeDefaults. Under default Json settings, YCMCIamUser(userId = "u1") encodes
                // as {"userId":"u1"}.
                if (shouldEncodeElementDefault(descriptor, 0) || value.userId != null)
                    encodeSerializableElement(descriptor, 0, String.serializer().nullable, value.userId)
                if (shouldEncodeElementDefault(descriptor, 1) || value.userLogin != null)
                    encodeSerializableElement(descriptor, 1, String.serializer().nullable, value.userLogin)
                if (shouldEncodeElementDefault(descriptor, 2) || value.federationId != null)
                    encodeSerializableElement(descriptor, 2, String.serializer().nullable, value.federationId)
                if (shouldEncodeElementDefault(descriptor, 3) || value.federationName != null)
                    encodeSerializableElement(descriptor, 3, String.serializer().nullable, value.federationName)
            }
        }
    }

}
