package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.network.backend.AccountBackendResponse
import domain.UseCase
import javax.inject.Inject

/**
 * Runs a backend call made with an account's master token ([Params.params] carries it) on the io
 * dispatcher, and gives its result. A call without a token fails before anything is sent.
 */
class UsingMasterTokenRequestUseCase<P : AccountBackendResponse, R> @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
) : UseCase<UsingMasterTokenRequestUseCase.Params<P, R>, R>(coroutineDispatchers.io) {

    class Params<P, R>(
        val params: P,
        val request: (P) -> Result<R>,
    )

    override suspend fun run(params: Params<P, R>): Result<R> {
        if (params.params.masterToken.isEmpty) {
            return Result.failure(IllegalStateException("master token is missing"))
        }
        return params.request(params.params)
    }
}
