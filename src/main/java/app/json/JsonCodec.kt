package app.json

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** JSON used between the page and the bridge: unknown keys from the page are ignored. */
object JsonCodec {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)
}
