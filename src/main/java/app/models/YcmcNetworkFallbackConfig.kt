/*
 * Converts YCMCNetworkFallbackConfig, two nullable flags plus a host whitelist, to and from
 * serialized form with a hand-written KSerializer. Descriptor indices 0 to 2 tie the decode loop
 * to the encode calls. Every element is optional, so input with missing keys still yields a full
 * object. The defaults appear in the constructor, in deserialize and in serialize, and must stay
 * equal for omitted fields to round-trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = YCMCNetworkFallbackConfig.Serializer::class)
data class YCMCNetworkFallbackConfig(
    var isCertificatesFallbackEnabled: Boolean? = false,
    var isDnsFallbackEnabled: Boolean? = false,
    val dnsFallbackWhitelist: Array<String> = arrayOf("app.portal.example", "portal.example", "portal-net.example")
) {
    @OptIn(ExperimentalSerializationApi::class)
    object Serializer : KSerializer<YCMCNetworkFallbackConfig> {
        override fun deserialize(decoder: Decoder): YCMCNetworkFallbackConfig {
            return decoder.decodeStructure(descriptor) {
                // Missing flags fall back to false, matching the constructor defaults. The
                // whitelist starts as null so its absence can be detected and replaced with the
                // default array below.
                var isCertificatesFallbackEnabled: Boolean? = false
                var isDnsFallbackEnabled: Boolean? = false
                var dnsFallbackWhitelist: Array<String>? = null

                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        // An explicit null in the input gives a null flag, which is kept distinct
                        // from false.
                        0 -> isCertificatesFallbackEnabled =
                            decodeSerializableElement(descriptor, index, Boolean.serializer().nullable)

                        1 -> isDnsFallbackEnabled =
                            decodeSerializableElement(descriptor, index, Boolean.serializer().nullable)

                        // The element serializer is non-nullable, so every whitelist entry must be
                        // a string.
                        2 -> dnsFallbackWhitelist = decodeSerializableElement(
                            descriptor,
                            index,
                            ArraySerializer(String.serializer())
                        )

                        else -> throw UnknownFieldException(index)
                    }
                }

                YCMCNetworkFallbackConfig(
                    isCertificatesFallbackEnabled,
                    isDnsFallbackEnabled,
                    dnsFallbackWhitelist
                        ?: arrayOf("app.portal.example", "portal.example", "portal-net.example")
                )
            }
        }

        /**
         * Unlike the two flags, the whitelist element is declared non-nullable.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("ru.yandex.cloud.mobile_core.core_app.models.YCMCNetworkFallbackConfig") {
                element(
                    "isCertificatesFallbackEnabled",
                    Boolean.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "isDnsFallbackEnabled",
                    Boolean.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "dnsFallbackWhitelist",
                    ArraySerializer(String.serializer()).descriptor,
                    isOptional = true
                )
            }

        override fun serialize(encoder: Encoder, value: YCMCNetworkFallbackConfig) {
            encoder.encodeStructure(descriptor) {
                // A flag is omitted only when it equals false; a null flag is still written. Under
                // default Json settings, isDnsFallbackEnabled = null encodes as
                // "isDnsFallbackEnabled":null, while false is left out.
                if (shouldEncodeElementDefault(descriptor, 0) || value.isCertificatesFallbackEnabled != false)
                    encodeSerializableElement(
                        descriptor,
                        0,
                        Boolean.serializer().nullable,
                        value.isCertificatesFallbackEnabled
                    )
                if (shouldEncodeElementDefault(descriptor, 1) || value.isDnsFallbackEnabled != false)
                    encodeSerializableElement(
                        descriptor,
                        1,
                        Boolean.serializer().nullable,
                        value.isDnsFallbackEnabled
                    )
                // Arrays compare by reference here, so the whitelist is always encoded.
                if (shouldEncodeElementDefault(
                        descriptor,
                        2
                    ) || value.dnsFallbackWhitelist != arrayOf(
                        "app.portal.example",
                        "portal.example",
                        "portal-net.example"
                    )
                )
                    encodeSerializableElement(
                        descriptor,
                        2,
                        ArraySerializer(String.serializer()),
                        value.dnsFallbackWhitelist
                    )
            }
        }
    }
}
