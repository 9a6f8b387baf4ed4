package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import domain.UseCase
import javax.inject.Inject

/**
 * Checks that a sign-in may go to the backend location [Params.locationId]. Location 0 is the
 * environment's default backend. Other locations come from the backend's remote config, which
 * this build does not keep, so it can't reach them: they fail here, before any token request.
 */
class CheckLocationIdUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
) : UseCase<CheckLocationIdUseCase.Params, Unit>(coroutineDispatchers.default) {

    data class Params(val locationId: Long)

    override suspend fun run(params: Params): Result<Unit> =
        if (params.locationId == 0L) {
            Result.success(Unit)
        } else {
            Result.failure(IllegalArgumentException("Unknown location id ${params.locationId}"))
        }
}
