/*
 * Defines the serializable request for confirming an operation: an optional id, an optional custom
 * title and a biometry flag that defaults to true, with a hand-written serializer. The
 * serializer's descriptor fixes element indices 0 to 2, childSerializers lists their serializers
 * in the same order, and deserialize and serialize both address fields by those indices. Reading
 * tracks which elements appeared, so absent ones keep their constructor defaults. Writing omits
 * values equal to their defaults unless the format asks for them.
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
@Serializable(with = ConfirmOperationData.ConfirmOperationDataSerializer::class)
data class ConfirmOperationData(
        public var operationId: String? = null,
        public var customTitle: String? = null,
        public var isBiometryAllowed: Boolean = true,
) {
    public companion object

    public object ConfirmOperationDataSerializer : GeneratedSerializer<ConfirmOperationData> {
        /**
         * All three elements are marked optional, so input lacking any of them decodes without a
         * missing-field error.
         */
        override val descriptor: SerialDescriptor = object :
                PluginGeneratedSerialDescriptor("ru.yandex.cloud.mobile_core.core_app.nativemethods.security.ConfirmOperationData",
                this, 3) {
                init {
                    addElement("operationId", isOptional = true)
                    addElement("customTitle", isOptional = true)
                    addElement("isBiometryAllowed", isOptional = true)
                }
        }

        /**
         * Order must match the descriptor's indices: nullable strings at 0 and 1, and a plain
         * Boolean at 2.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                Boolean.serializer() )

        override fun deserialize(decoder: Decoder): ConfirmOperationData {
            val descriptor = descriptor
            var finished = false
            decoder.beginStructure(descriptor).run {
                var seenMask = 0
                var operationId: String? = null
                var customTitle: String? = null
                // This false is only a placeholder; the default of true is applied at construction
                // when index 2 was never read.
                var isBiometryAllowed = false
                // The loop runs until decodeElementIndex returns -1, meaning no elements are left;
                // any index above 2 throws UnknownFieldException.
                while (finished.not()) {
                    when (val index = decodeElementIndex(descriptor)) {
                        -1 -> finished = true
                        0 -> {
                            operationId = decodeNullableSerializableElement(descriptor, 0,
                                    String.serializer(), operationId)
                            // Each bit of seenMask records one index that was read: 0x1, 0x2 and
                            // 0x4 stand for indices 0, 1 and 2.
                            seenMask = seenMask or 0x1
                        }
                        1 -> {
                            customTitle = decodeNullableSerializableElement(descriptor, 1,
                                    String.serializer(), customTitle)
                            seenMask = seenMask or 0x2
                        }
                        2 -> {
                            isBiometryAllowed = decodeBooleanElement(descriptor, 2)
                            seenMask = seenMask or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)
                // Example: input {"customTitle":"Pay"} leaves seenMask at 0x2, so operationId is
                // null, customTitle is Pay and isBiometryAllowed falls back to true.
                return ConfirmOperationData(
                        operationId = if ((seenMask and 0x1) == 0) null else operationId,
                        customTitle = if ((seenMask and 0x2) == 0) null else customTitle,
                        isBiometryAllowed = if ((seenMask and 0x4) == 0) true else isBiometryAllowed )
            }
        }

        override fun serialize(encoder: Encoder, value: ConfirmOperationData) {
            val descriptor = descriptor
            encoder.beginStructure(descriptor).run {
                // A null id equals its default and is skipped unless the format encodes defaults,
                // so the key is left out rather than written as null.
                if (shouldEncodeElementDefault(descriptor, 0) || value.operationId != null) {
                    encodeNullableSerializableElement(descriptor, 0,
                            String.serializer(), value.operationId)
                }
                if (shouldEncodeElementDefault(descriptor, 1) || value.customTitle != null) {
                    encodeNullableSerializableElement(descriptor, 1,
                            String.serializer(), value.customTitle)
                }
                // The flag is written only when it is false, or when defaults are encoded; a true
                // value is left out and restored on decoding.
                if (shouldEncodeElementDefault(descriptor, 2) || !value.isBiometryAllowed) {
                    encodeBooleanElement(descriptor, 2, value.isBiometryAllowed)
                }
                endStructure(descriptor)
            }
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>()
    }
}
