/*
 * Runs the cookie-to-code request synchronously and returns its Result, replacing any failure with
 * the exception the mapper produces.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject
import com.yandex.passport.internal.network.backend.requests.GetCodeByCookieRequest
import errors.ExceptionMapper

class GetCodeByCookiePerformer @Inject constructor(
    private val getCodeByCookieRequest: GetCodeByCookieRequest,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any?> {
        // Any other method type makes this cast throw ClassCastException.
        val params = (method as ApiMethod.GetCodeByCookieMethod).params
        val cookie = params.cookie
        // Blocks the calling thread until the suspending request completes.
        val result = CoroutineUtils.runBlocking {
            getCodeByCookieRequest.execute(
                GetCodeByCookieRequest.Params(
                    cookie.environment,
                    cookie
                )
            )
        }
        // A failure is replaced by the mapped exception
        val error = result.exceptionOrNull()
        if (error != null) {
            // Throwing inside runCatching puts the mapped exception into a failed Result rather
            // than propagating it.
            return runCatching { throw exceptionMapper.map(error) }
        }
        return result
    }
}
