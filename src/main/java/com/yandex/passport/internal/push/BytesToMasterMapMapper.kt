/*
 * Parses UTF-8 bytes holding a JSON object into a string-to-string map with the shared Backend
 * JSON codec, reversing MasterMapToBytesMapper.
 */
package com.yandex.passport.internal.push

import com.yandex.passport.internal.network.backend.Backend
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object BytesToMasterMapMapper : (ByteArray) -> Map<String, String> {
    override fun invoke(byteArray: ByteArray): Map<String, String> {
        val jsonCodec = Backend.json
        val masterMapSerializer = MapSerializer(String.serializer(), String.serializer())
        val masterString = String(byteArray, Charsets.UTF_8)
        // Malformed JSON makes decodeFromString throw instead of returning a map.
        return jsonCodec.decodeFromString(masterMapSerializer, masterString)
    }
}
