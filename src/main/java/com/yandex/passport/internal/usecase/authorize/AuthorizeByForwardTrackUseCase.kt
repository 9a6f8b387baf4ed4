/*
 * Supplies the master-token step of AuthorizeUseCase's flow for a forward track. getMasterToken
 * sends the track id to GetMasterTokenByForwardTrackRequest, and Params answers everything else
 * the flow asks from the track alone. The base class checks location id 0 first. Then it passes
 * the token, with the track's environment, social code 0 and LOGIN_WITH_TOKEN analytics, to
 * FetchAndSaveMasterAccountUseCase.
 */
package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.network.backend.requests.token.GetMasterTokenByForwardTrackRequest
import com.yandex.passport.internal.usecase.CheckLocationIdUseCase
import com.yandex.passport.internal.usecase.FetchAndSaveMasterAccountUseCase
import javax.inject.Inject

/**
 * Signs this device in with a track created and authorized on another device: the track gives
 * the master token; the shared flow is in AuthorizeUseCase.
 */
class AuthorizeByForwardTrackUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    checkLocationIdUseCase: CheckLocationIdUseCase,
    fetchMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
    private val getMasterTokenByForwardTrackRequest: GetMasterTokenByForwardTrackRequest,
) : AuthorizeUseCase<AuthorizeByForwardTrackUseCase.Params>(
    coroutineDispatchers, checkLocationIdUseCase, fetchMasterAccountUseCase
) {

    /**
     * The request's Result is returned unchanged; on a failure AuthorizeUseCase returns it and no
     * account is fetched or saved.
     */
    override suspend fun getMasterToken(params: Params): Result<MasterToken> =
        getMasterTokenByForwardTrackRequest.execute(GetMasterTokenByForwardTrackRequest.Params(params.trackId))

    data class Params(val trackId: TrackId) : AuthorizeUseCase.Params {
        // Read from the track, so the caller passes only the track id and the account is fetched
        // in the track's environment.
        override val environment: Environment get() = trackId.environment
        override val analyticsFromValue: AnalyticsFromValue get() = AnalyticsFromValue.LOGIN_WITH_TOKEN
        override val locationId: Long get() = 0
        override val socialCode: Int get() = 0
    }
}
