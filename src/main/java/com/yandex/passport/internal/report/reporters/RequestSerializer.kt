/*
 * Encodes a CompleteStatusResultTransformer as a JSON string using its generated serializer and
 * the shared Backend.json settings; it is usable as a plain function value.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.internal.network.backend.Backend
import com.yandex.passport.internal.network.backend.requests.CompleteStatusRequest

internal object RequestSerializer : (CompleteStatusRequest.CompleteStatusResultTransformer) -> String {

    override fun invoke(transformer: CompleteStatusRequest.CompleteStatusResultTransformer): String {
        val serializer = CompleteStatusRequest.CompleteStatusResultTransformer.serializer()

        return Backend.json.encodeToString(serializer, transformer)
    }
}
