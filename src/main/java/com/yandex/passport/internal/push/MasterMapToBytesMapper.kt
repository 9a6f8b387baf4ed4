package com.yandex.passport.internal.push

import com.yandex.passport.internal.network.backend.Backend
import g5.J_2
import g5.N_2
import g5.l0_2

/**
 * Inverse of BytesToMasterMapMapper. Both use the same serializer and UTF-8.
 */
object MasterMapToBytesMapper : (Map<String, String>) -> ByteArray {
    override fun invoke(masterMap: Map<String, String>): ByteArray {
        val jsonCodec = Backend.jsonCodec
        val masterMapSerializer = J_2(l0_2.a, N_2.a)
        return jsonCodec.c(masterMapSerializer, masterMap).toByteArray(Charsets.UTF_8)
    }
}
