package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

/**
 * Adapts a legacy handler (a function of the shared [LegacyPerformerContext] and the method) to
 * [MethodPerformer]: whatever it throws becomes the failed Result.
 */
class LegacyMethodPerformer(
    private val context: LegacyPerformerContext,
    private val block: (LegacyPerformerContext, ApiMethod) -> Any?,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Result<Any?> = runCatching { block(context, method) }
}
