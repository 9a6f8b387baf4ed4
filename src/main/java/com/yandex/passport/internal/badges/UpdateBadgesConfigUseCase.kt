/*
 * Refreshes the cached badges config from the backend for a given environment, but only when the
 * storage reports the cache stale. The cache is stale when the file is missing or the last update
 * is a day old or more. A successful request writes the returned config text to storage and
 * reports ConfigUpdated. A failed request reports UpdateConfigError and leaves the old cache
 * untouched.
 */
package com.yandex.passport.internal.badges

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.backend.requests.GetBadgesSpecificationRequest
import com.yandex.passport.internal.report.BadgesEvents
import com.yandex.passport.internal.report.ThrowableMessageReportParam
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.reporters.BadgeReporter
import kotlinx.coroutines.withContext
import domain.UseCaseRunner

internal class UpdateBadgesConfigUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val badgesStorage: BadgesStorage,
    private val request: GetBadgesSpecificationRequest,
    private val badgesReporter: BadgeReporter
) : UseCaseRunner<Environment, Unit>(coroutineDispatchers.io) {

    override suspend fun run(environment: Environment) {
        val isUpToDate = withContext(badgesStorage.coroutineDispatchers.io) {
            badgesStorage.isBadgesConfigUpToDate()
        }
        if (isUpToDate) return
        val result = request.execute(GetBadgesSpecificationRequest.Request(environment))
        // exceptionOrNull separates success from failure, so getOrThrow in the null branch cannot
        // throw.
        when (val exception = result.exceptionOrNull()) {
            null -> {
                val response = result.getOrThrow()
                withContext(badgesStorage.coroutineDispatchers.io) {
                    badgesStorage.cacheBadgesConfig(response.config)
                }
                // ConfigUpdated is reported even when the write failed, because cacheBadgesConfig
                // catches and reports its own errors.
                badgesReporter.reportEmpty(BadgesEvents.ConfigUpdated)
            }
            else -> {
                badgesReporter.report(
                    BadgesEvents.UpdateConfigError,
                    BouncerReportParam(exception),
                    ThrowableMessageReportParam(exception)
                )
            }
        }
    }
}
