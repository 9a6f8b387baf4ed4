package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.util.CoroutineUtils

internal class RunRequestLambda(
    private val request: CompleteStatusRequest,
    private val params: CompleteStatusRequest.Params
) : (CompleteStatusRequest.Params) -> Result<Any?> {
    // The argument is not used; the captured params are passed on instead.
    override fun invoke(it: CompleteStatusRequest.Params): Result<Any?> {
        // Null is passed as the third argument, and request and captured params are forwarded
        // unchanged.
        return CoroutineUtils.runBlockingCatching(CompleteStatusRunBlock(request, params, null))
    }
}
