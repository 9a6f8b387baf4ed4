/*
 * Reads a backend reply's body once and decodes it into a success or error result. Every way the
 * decoding can fail becomes a ResponseParseException that names the HTTP status.
 */
package com.yandex.passport.internal.network.backend

import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.NetworkResultSerializer
import com.yandex.passport.internal.network.exception.ResponseParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import okhttp3.Response

/**
 * Decodes a backend body with a pair of serializers: the success model or the error model, as
 * [NetworkResultSerializer] tells them apart.
 */
class BackendResponseParser<T, E : NetworkError>(
    private val successSerializer: KSerializer<T>,
    private val failSerializer: KSerializer<E>,
) : ResponseParser<T, E> {

    override fun transform(response: Response): NetworkResult<T, E> {
        // use closes the response even if reading fails. A reply without a body gives null here
        // and so the exception below, e.g. "Empty body, HTTP 204".
        val body = response.use { it.body?.string() }
            ?: throw ResponseParseException("Empty body, HTTP ${response.code}")
        return try {
            // Backend.json skips fields that neither model names, so extra keys in a reply don't
            // fail the decoding.
            Backend.json.decodeFromString(NetworkResultSerializer(successSerializer, failSerializer), body)
        } catch (e: SerializationException) {
            throw ResponseParseException("Can't parse HTTP ${response.code} body: ${e.message}", e)
        } catch (e: IllegalArgumentException) {
            // SerializationException is itself an IllegalArgumentException, so this catch takes
            // only the other ones decoding raises. It wraps them the same way, so callers see one
            // exception type with the cause kept.
            throw ResponseParseException("Can't parse HTTP ${response.code} body: ${e.message}", e)
        }
    }
}
