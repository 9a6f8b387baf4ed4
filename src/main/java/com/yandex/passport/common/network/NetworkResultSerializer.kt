/*
 * Decodes a backend JSON body into a NetworkResult in one pass. It first reads the whole body as a
 * JSON tree, then sorts it by its fields, then decodes the same tree with the success or the error
 * serializer. The class only decodes.
 */
package com.yandex.passport.common.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads a backend body as [NetworkResult]: a body with `"status":"error"`, an `errors` list or
 * an OAuth-style `error` field is the error model; any other body is the success model.
 */
class NetworkResultSerializer<R, E>(
    private val successSerializer: KSerializer<R>,
    private val errorSerializer: KSerializer<E>,
) : KSerializer<NetworkResult<R, E>> {

    /**
     * The descriptor carries only a name built from both serializers' names and declares no
     * elements.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("NetworkResult<${successSerializer.descriptor.serialName}, ${errorSerializer.descriptor.serialName}>")

    override fun deserialize(decoder: Decoder): NetworkResult<R, E> {
        // Only a JSON decoder can supply the tree, so any other format fails here.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("NetworkResult can be read only from JSON")
        val element = jsonDecoder.decodeJsonElement()
        // Only key presence is checked. {"errors":["captcha.required"]} is a failure,
        // {"status":"ok","uid":1} is a success, and a body that is not an object (such as an
        // array) is always a success.
        val isError = element is JsonObject && (
            (element["status"] as? JsonPrimitive)?.content == "error" ||
                "errors" in element ||
                "error" in element
            )
        return if (isError) {
            NetworkResult.Failure(jsonDecoder.json.decodeFromJsonElement(errorSerializer, element))
        } else {
            NetworkResult.Success(jsonDecoder.json.decodeFromJsonElement(successSerializer, element))
        }
    }

    override fun serialize(encoder: Encoder, value: NetworkResult<R, E>) {
        // Encoding is not supported; any call throws.
        throw SerializationException("NetworkResult is only read")
    }
}
