package com.yandex.passport.internal.push

import com.yandex.passport.internal.network.backend.Backend
import g5.J_2
import g5.N_2
import g5.l0_2

/**
 * Bytes must be UTF-8 text written by MasterMapToBytesMapper's serializer.
 */
object BytesToMasterMapMapper : (ByteArray) -> Map<String, String> {
    override fun invoke(byteArray: ByteArray): Map<String, String> {
        val jsonCodec = Backend.jsonCodec
        val masterMapSerializer = J_2(l0_2.a, N_2.a)
        val masterString = String(byteArray, Charsets.UTF_8)
        return jsonCodec.b(masterMapSerializer, masterString)
    }
}
