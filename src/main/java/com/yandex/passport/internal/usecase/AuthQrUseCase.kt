/*
 * Turns a uid and a page URL into a URL that opens the page signed in as that account, through
 * PersonProfileHelper. RetryingUseCase runs the same use case as a Task with a timeout and
 * retries.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.domain.ExecutionPolicy
import com.yandex.passport.common.domain.Task
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.PersonProfileHelper
import domain.UseCase

/** The QR sign-in page [Params.url], opened signed in as [Params.uid] (an auth URL for the account). */
class AuthQrUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val personProfileHelper: PersonProfileHelper,
) : UseCase<AuthQrUseCase.Params, Url>(coroutineDispatchers.io) {
    data class Params(val uid: Uid, val url: String)

    /**
     * Any exception from the helper or from Url.fromUri becomes a failed Result.
     */
    override suspend fun run(params: Params): Result<Url> =
        runCatching { Url.fromUri(personProfileHelper.getAuthUrlForUid(params.uid, params.url)) }

    /** The same, tried again on network errors. */
    class RetryingUseCase(coroutineDispatchers: CoroutineDispatchers, useCase: AuthQrUseCase) :
        Task<Params, Url>(coroutineDispatchers.io, useCase) {
        override var timeout: Long = 10_000
        /**
         * Only I/O errors are retried, at most maxRetries times.
         */
        override var executionPolicy: ExecutionPolicy = ExecutionPolicy.RETRY_ON_IO_ERROR
        override var maxRetries: Int = 2
    }
}
