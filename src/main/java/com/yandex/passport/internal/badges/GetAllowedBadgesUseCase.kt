package com.yandex.passport.internal.badges

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.backend.requests.GetBadgesSpecificationRequest
import com.yandex.passport.internal.report.reporters.BadgeReporter
import javax.inject.Inject

/**
 * The badges this application may show: the badges specification is fetched when its cached copy
 * is a day old or missing (UpdateBadgesConfigUseCase), then read from the cache and filtered to
 * this application's group (FetchBadgesUseCase).
 */
class GetAllowedBadgesUseCase @Inject internal constructor(
    context: Context,
    coroutineDispatchers: CoroutineDispatchers,
    badgesStorage: BadgesStorage,
    request: GetBadgesSpecificationRequest,
    badgesReporter: BadgeReporter,
) {
    private val updateBadgesConfigUseCase = UpdateBadgesConfigUseCase(coroutineDispatchers, badgesStorage, request, badgesReporter)
    private val fetchBadgesUseCase = FetchBadgesUseCase(coroutineDispatchers, context, badgesStorage)

    /** The specification is one for all accounts; it is asked from the production backend. */
    suspend fun run(): List<Badge> {
        updateBadgesConfigUseCase.execute(Environment.PRODUCTION)
        return fetchBadgesUseCase.execute(Unit)
    }
}
