/*
 * Requests a child's code for a parent uid and a child uid by running the use case blockingly, and
 * returns its value or a failure whose exception has been translated by the exception mapper.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.GetChildCodeUseCase
import errors.ExceptionMapper

internal class GetChildCodeByUidParentPerformer @javax.inject.Inject constructor(
    private val getChildCodeByUidParentUseCase: GetChildCodeUseCase,
    private val exceptionMapper: ExceptionMapper,
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any> {
        val getChildCodeByUidParentMethod = method as ApiMethod.GetChildCodeByUidParentMethod
        var result = CoroutineUtils.runBlockingResult {
            getChildCodeByUidParentUseCase.execute(
                GetChildCodeUseCase.Params(
                    parentUid = getChildCodeByUidParentMethod.parentUid.value,
                    childUid = getChildCodeByUidParentMethod.childUid.value,
                    // The use case's params hold credentials, not the method's consumerCid: the code
                    // is asked with the SDK's own client credentials for the parent's environment.
                    credentialsProvider = com.yandex.passport.internal.credentials.Credentials.EmptyCredentials
                )
            )
        }
        result.exceptionOrNull()?.let {
            // Throwing the mapped exception and catching it right away turns it into a failed
            // Result; an exception thrown by the mapper itself ends up there too.
            result = try {
                // The fallback ServerErrorException carries the original error's message, or an
                // empty string when it has none.
                throw exceptionMapper.mapPassportException(
                    it,
                    defaultException = ServerErrorException(
                        it.localizedMessage.orEmpty(),
                        0
                    )
                )
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        // A successful result is returned untouched.
        return result
    }
}
