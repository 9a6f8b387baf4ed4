/*
 * Loads the payload of a track for a stored account: the account's master token and client
 * timestamp feed the request sent by getTrackPayloadResponseContinuation, and the response becomes
 * a TrackPayload. The work runs inside runCatching, so performMethod returns a Result, and some
 * backend failures become a null payload.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.api.exception.TooManyTracksException
import com.yandex.passport.common.network.BackendError
import com.yandex.passport.common.util.blockingGet
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.TrackPayload
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.backend.requests.GetTrackPayloadRequest
import com.yandex.passport.internal.network.exception.BackendErrorException
import com.yandex.passport.internal.network.exception.NoTrackPayloadException
import errors.ExceptionMapper
import javax.inject.Inject

/**
 * Handle [ApiMethod.GetTrackPayloadMethod] calls.
 *
 * Acquire a payload of the track.
 */
internal class GetTrackPayloadPerformer @Inject constructor(
    private val accountsRetriever: AccountProvider,
    val getTrackPayloadRequest: GetTrackPayloadRequest,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Any {
        method as ApiMethod.GetTrackPayloadMethod

        // Failures thrown in this block, including the missing-account case below, come back as a
        // failed Result rather than escaping.
        return runCatching {
            val environment = method.uid.environment
            val trackId = method.trackId

            val account = accountsRetriever.getAccount().findByUid(method.uid)
            // An unknown uid and an account without a master token both end here, without going
            // through the exception mapper.
            val masterToken = account?.masterToken ?: throw MasterAccountNotFoundException(method.uid)

            val clientTimestamp = account.clientTimestamp()
            val trackPayload = blockingGet {
                getTrackPayloadResponseContinuation(this@GetTrackPayloadPerformer, environment, clientTimestamp, trackId, masterToken)
            }.map { response ->
                TrackPayload(response.payload)
            }.recoverCatching { throwable ->
                when {
                    // A missing payload, like TRACKS_NOT_FOUND below, recovers to a successful
                    // null payload.
                    throwable is NoTrackPayloadException -> null
                    throwable is BackendErrorException && throwable.backendError == BackendError.TOO_MANY_TRACKS -> {
                        // TOO_MANY_TRACKS is reported as TooManyTracksException, which
                        // recoverCatching captures as the failure.
                        throw TooManyTracksException("Too many tracks for account with uid ${method.uid}")
                    }
                    throwable is BackendErrorException && throwable.backendError == BackendError.TRACKS_NOT_FOUND -> null
                    else -> throw exceptionMapper.map(throwable)
                }
            }

            // Rethrows a failure so the outer runCatching records it; on success yields the
            // payload or null.
            trackPayload.getOrThrow()
        }
    }
}
