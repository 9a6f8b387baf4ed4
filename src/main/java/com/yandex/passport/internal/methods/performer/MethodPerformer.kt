package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod

/**
 * Performs one kind of [ApiMethod] in the passport process. The answer is the method's
 * kotlin.Result (a failure carries the exception the caller gets).
 */
interface MethodPerformer {
    fun performMethod(method: ApiMethod): Any?
}
