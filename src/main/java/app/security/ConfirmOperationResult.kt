/*
 * Defines the serializable outcome of an operation confirmation: a confirmed flag defaulting to
 * false and an optional operation id, with a hand-written serializer that addresses them by
 * indices 0 and 1. Decoding reads elements in any order, notes each one seen in a bit mask and
 * falls back to constructor defaults for the rest. Encoding drops values equal to their defaults
 * unless the format is set to encode them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.security

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@Suppress("PropertyName", "EnumEntryName", "unused", "RedundantVisibilityModifier", "RedundantSetter",
    "CanSealedSubClassBeObject", "KDocUnresolvedReference", "RemoveRedundantQualifierName", "ObjectPropertyName",
    "LocalVariableName", "NonAsciiCharacters")
@OptIn(InternalSerializationApi::class)
@Serializable(with = ConfirmOperationResult.ConfirmOperationResultSerializer::class)
data class ConfirmOperationResult(
        public var isConfirmed: Boolean = false,
        public var operationId: String? = null,
) {
    public companion object

    public object ConfirmOperationResultSerializer : GeneratedSerializer<ConfirmOperationResult> {
        /**
         * Both elements are optional, so an empty object decodes to the default result.
         */
        override val descriptor: SerialDescriptor = object :
                PluginGeneratedSerialDescriptor("ru.yandex.cloud.mobile_core.core_app.nativemethods.security.ConfirmOperationResult",
                this, 2) {
                init {
                    addElement("isConfirmed", isOptional = true)
                    addElement("operationId", isOptional = true)
                }
        }

        /**
         * Order matches the descriptor indices: Boolean at 0, nullable String at 1.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(),
                String.serializer().nullable )

        override fun deserialize(decoder: Decoder): ConfirmOperationResult {
            val descriptor = descriptor
            var finished = false
            decoder.beginStructure(descriptor).run {
                var seenMask = 0
                // Placeholder only; the constructor default replaces it when index 0 is absent,
                // and both are false here.
                var isConfirmed = false
                var operationId: String? = null
                // Reads until decodeElementIndex returns -1; an index other than 0 or 1 throws
                // UnknownFieldException.
                while (finished.not()) {
                    when (val index = decodeElementIndex(descriptor)) {
                        -1 -> finished = true
                        0 -> {
                            isConfirmed = decodeBooleanElement(descriptor, 0)
                            seenMask = seenMask or 0x1
                        }
                        1 -> {
                            operationId = decodeNullableSerializableElement(descriptor, 1,
                                    String.serializer(), operationId)
                            seenMask = seenMask or 0x2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)
                // Example: {"operationId":"x"} sets only bit 0x2, giving isConfirmed false and
                // operationId x; {} gives false and null.
                return ConfirmOperationResult(
                        isConfirmed = if ((seenMask and 0x1) == 0) false else isConfirmed,
                        operationId = if ((seenMask and 0x2) == 0) null else operationId )
            }
        }

        override fun serialize(encoder: Encoder, value: ConfirmOperationResult) {
            val descriptor = descriptor
            encoder.beginStructure(descriptor).run {
                // False equals the default, so an unconfirmed result omits isConfirmed unless
                // defaults are encoded; true is always written.
                if (shouldEncodeElementDefault(descriptor, 0) || value.isConfirmed) {
                    encodeBooleanElement(descriptor, 0, value.isConfirmed)
                }
                // A null id is omitted the same way instead of being written as null.
                if (shouldEncodeElementDefault(descriptor, 1) || value.operationId != null) {
                    encodeNullableSerializableElement(descriptor, 1,
                            String.serializer(), value.operationId)
                }
                endStructure(descriptor)
            }
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>()
    }
}
