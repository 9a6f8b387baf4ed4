/*
 * Builds an auth URL for a uid from a given URL on the io dispatcher. UrlRestorer first restores
 * the URL, then PersonProfileHelper produces the auth URL, and runCatching turns any exception
 * into a failed Result. The nested ShowAuthCodeTask wraps the use case in a Task whose timeout,
 * execution policy and retry count are left to whoever creates it. RetryingUseCase is one such
 * creator: it fixes those values once and forwards each call to the task.
 */
package com.yandex.passport.internal.usecase

import android.net.Uri
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.domain.ExecutionPolicy
import com.yandex.passport.common.domain.Task
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.network.UrlRestorer
import domain.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class ShowAuthCodeUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val urlRestorer: UrlRestorer,
    private val personProfileHelper: PersonProfileHelper,
) : UseCase<ShowAuthCodeUseCase.Params, Url>(coroutineDispatchers.io) {
    data class Params(
        val url: Url,
        val uid: Uid,
    )

    override suspend fun run(params: Params): Result<Url> {
        return runCatching {
            // The URL is parsed to a Uri and printed back to a string before restoring, with the
            // uid's raw value passed alongside.
            val restoredUrl = urlRestorer.restoreUrl(params.uid.value, Uri.parse(params.url.value).toString())
            val resultUrl = personProfileHelper.getAuthUrlForUid(params.uid, restoredUrl.toString())
            Url.fromUri(resultUrl)
        }
    }

    class ShowAuthCodeTask(
        coroutineDispatcher: CoroutineDispatcher,
        useCase: UseCase<Params, Url>,
    ) : Task<Params, Url>(
        coroutineDispatcher,
        useCase,
    ) {
        // Values are assigned by the creator of the task
        override var timeout: Long = 0
        /**
         * This property has no default, so it must be assigned before the task runs; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        override lateinit var executionPolicy: ExecutionPolicy
        override var maxRetries: Int = 0
    }

    /** The use case as a task that tries again on network errors. */
    class RetryingUseCase(coroutineDispatchers: CoroutineDispatchers, useCase: ShowAuthCodeUseCase) {
        private val task = ShowAuthCodeTask(coroutineDispatchers.io, useCase).apply {
            timeout = 10_000
            executionPolicy = ExecutionPolicy.RETRY_ON_IO_ERROR
            maxRetries = 2
        }

        suspend operator fun invoke(params: Params): Result<Url> = task(params)
    }
}
