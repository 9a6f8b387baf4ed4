/*
 * Converts YCMCStubData, which has a single string field, to and from serialized form with a
 * hand-written KSerializer. The field sits at index 0, is optional, and defaults to the empty
 * string in both directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = YCMCStubData.Serializer::class)
data class YCMCStubData(
    var mockParam: String = ""
) {
    object Serializer : KSerializer<YCMCStubData> {
        override fun deserialize(decoder: Decoder): YCMCStubData {
            return decoder.decodeStructure(descriptor) {
                // A missing mockParam stays empty instead of failing the decode.
                var mockParam: String = ""

                while (true) {
                    // Any index other than 0 raises UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> mockParam = decodeStringElement(descriptor, index)
                        else -> throw UnknownFieldException(index)
                    }
                }

                YCMCStubData(mockParam)
            }
        }

        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("ru.yandex.cloud.mobile_core.core_app.models.YCMCStubData") {
                element(
                    "mockParam",
                    String.serializer().descriptor,
                    isOptional = true
                )
            }

        override fun serialize(encoder: Encoder, value: YCMCStubData) {
            encoder.encodeStructure(descriptor) {
                // An empty string is omitted unless the encoder asks for defaults. Under default
                // Json settings, YCMCStubData() encodes as {} and YCMCStubData("x") as
                // {"mockParam":"x"}.
                if (shouldEncodeElementDefault(descriptor, 0) || value.mockParam != "")
                    encodeStringElement(descriptor, 0, value.mockParam)
            }
        }
    }
}
