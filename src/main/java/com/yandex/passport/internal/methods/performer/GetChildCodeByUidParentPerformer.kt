package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.usecase.GetChildCodeUseCase
import errors.ExceptionMapper

internal class GetChildCodeByUidParentPerformer(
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
                    token = getChildCodeByUidParentMethod.consumerCid.value
                )
            )
        }
        // Errors the mapper does not recognise become ServerErrorException with the original
        // message, or empty if none, and code 0.
        result.exceptionOrNull()?.let {
            // Throwing and catching here keeps the mapped error as a failed Result instead of
            // propagating it.
            result = try {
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
        return result
    }
}
