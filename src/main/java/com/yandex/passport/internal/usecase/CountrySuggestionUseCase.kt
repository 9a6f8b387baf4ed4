/*
 * Fetches a suggested country for a registration track on the IO dispatcher. The environment and
 * track id go to CountrySuggestionRequest, and the first country in its response becomes the
 * result.
 */
package com.yandex.passport.internal.usecase

import javax.inject.Inject
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.network.backend.requests.CountrySuggestionRequest
import domain.UseCase

class CountrySuggestionUseCase @Inject internal constructor(coroutineDispatchers: CoroutineDispatchers,
                                        private val countrySuggestionRequest: CountrySuggestionRequest)
    : UseCase<CountrySuggestionUseCase.Params, String>(coroutineDispatchers.io) {
    override suspend fun run(params: Params): Result<String> {
        return requestCountry(params)
    }

    private suspend fun requestCountry(params: Params): Result<String> {
        // mapCatching turns an empty countries list, where first() throws, into a failed Result
        // instead of an exception. A failure of the request itself passes through unchanged.
        return params.let { (environment, trackId) ->
            CountrySuggestionRequest.Params(environment, trackId).let { countrySuggestionRequest.run(it) }
        }.mapCatching { it.countries.first() }
    }

    data class Params(val environment: Environment2, val trackId: String)
}
