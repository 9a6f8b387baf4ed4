package com.yandex.passport.internal.provider

import com.yandex.passport.internal.methods.ApiMethod

/**
 * Performs an [ApiMethod] in the passport process (picks its performer and runs it). Bound in the
 * component once the performers are in the graph; until then the provider answers every call
 * with a failure.
 */
interface MethodDispatcher {
    fun perform(method: ApiMethod): Result<Any?>
}
