/*
 * Encodes a string-to-string map as a JSON object with the shared Backend codec and returns its
 * UTF-8 bytes, which BytesToMasterMapMapper can read back.
 */
package com.yandex.passport.internal.push

import com.yandex.passport.internal.network.backend.Backend
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object MasterMapToBytesMapper : (Map<String, String>) -> ByteArray {
    override fun invoke(masterMap: Map<String, String>): ByteArray {
        val jsonCodec = Backend.json
        val masterMapSerializer = MapSerializer(String.serializer(), String.serializer())
        return jsonCodec.encodeToString(masterMapSerializer, masterMap).toByteArray(Charsets.UTF_8)
    }
}
