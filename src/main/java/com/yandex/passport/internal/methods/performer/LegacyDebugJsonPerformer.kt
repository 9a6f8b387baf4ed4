/*
 * Returns the debug JSON built by debugInfoUtil. A JSONException is logged and rethrown as an
 * InternalErrorException; any other exception passes through unchanged.
 */
package com.yandex.passport.internal.methods.performer

import org.json.JSONException
import com.yandex.passport.internal.provider.LegacyPerformerContext
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.legacy.LegacyLogger
import com.yandex.passport.api.exception.InternalErrorException

internal object LegacyDebugJsonPerformer : (LegacyPerformerContext, ApiMethod) -> Any? {
    override fun invoke(legacyPerformerContext: LegacyPerformerContext, apiMethod: ApiMethod): Any? {
        try {
            return legacyPerformerContext.debugInfoUtil.getDebugJson()
        } catch (e: JSONException) {
            LegacyLogger.error("getDebugJSon()", e)
            // Wrapping gives callers a public API exception with the JSON error as its cause.
            throw InternalErrorException(e)
        }
    }
}
