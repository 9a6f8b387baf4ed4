/*
 * Supplies a newly configured ShowAuthCodeTask on each get(), resolving the dispatchers and the
 * use case from their providers at that moment.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.domain.ExecutionPolicy
import javax.inject.Provider
import time.TimeUtils

class ShowAuthCodeUseCaseFactory(
    private val coroutineDispatchers: Provider<CoroutineDispatchers>,
    private val showAuthCodeUseCase: Provider<ShowAuthCodeUseCase>,
) : Provider<ShowAuthCodeUseCase.ShowAuthCodeTask> {
    override fun get(): ShowAuthCodeUseCase.ShowAuthCodeTask {
        return ShowAuthCodeUseCase.ShowAuthCodeTask(
            coroutineDispatcher = coroutineDispatchers.get().io,
            useCase = showAuthCodeUseCase.get(),
        ).apply {
            timeout = TimeUtils.duration(0, 1, 0, 11)
            // Unlike RetryingUseCase, this task uses the CONSTANT policy and allows up to 30
            // retries.
            executionPolicy = ExecutionPolicy.CONSTANT
            maxRetries = 30
        }
    }
}
