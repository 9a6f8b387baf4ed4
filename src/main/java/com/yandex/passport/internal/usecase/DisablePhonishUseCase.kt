/*
 * Sends a DisablePhonishRequest for one account, built from its environment and master token, and
 * runs on the IO dispatcher. The whole call sits inside runCatching, so a thrown exception comes
 * back as a failed Result rather than escaping.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.backend.requests.DisablePhonishRequest
import domain.UseCase
import javax.inject.Inject

class DisablePhonishUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val disablePhonishRequest: DisablePhonishRequest
) : UseCase<DisablePhonishUseCase.DisablePhonishParams, Unit>(coroutineDispatchers.io) {

    data class DisablePhonishParams(
        val account: MasterAccount
    )

    override suspend fun run(params: DisablePhonishParams): Result<Unit> {
        return runCatching {
            val requestParams = DisablePhonishRequest.DisablePhonishRequestParams(
                params.account.uid.environment,
                params.account.masterToken
            )
            // The request's own failure result fails this use case as well as thrown errors
            disablePhonishRequest.execute(requestParams).getOrThrow()
            // Whatever the request returns on success is dropped, so callers only learn whether
            // the call succeeded.
            Unit
        }
    }
}
