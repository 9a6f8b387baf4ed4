/*
 * Binds a phone number to the flow's master account through the account API. startBinding creates
 * a server track id if the track has none, fetches the suggested language and country, submits the
 * phone, and returns the updated track together with the response. resendSms reruns that submit
 * with the phone already stored on the track, and submitCode commits the code the user received.
 * In both paths, a CommonApiException reports an event for the account and is rethrown as a
 * NetworkException with "oauth_token.invalid".
 */
package com.yandex.passport.internal.ui.bind_phone

import android.util.Pair
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.client.PhoneSubmitDecoder
import com.yandex.passport.internal.network.client.TrackWithUidResponseParser
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.requester.PhoneBindSubmitRequest
import com.yandex.passport.internal.network.requester.TrackInitRequest
import com.yandex.passport.internal.network.response.ApiResponse.BindPhoneResponseResult
import com.yandex.passport.internal.report.reporters.ReportEvent
import com.yandex.passport.internal.usecase.CountrySuggestionUseCase
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import kotlinx.coroutines.withContext

internal class BindPhoneHelper(
    private val clientChooser: ClientChooser,
    private val accountsRetriever: AccountProvider,
    private val accountsUpdater: AccountsUpdater,
    private val suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    private val countrySuggestionUseCase: CountrySuggestionUseCase,
    private val coroutineDispatchers: CoroutineDispatchers,
) {

    /**
     * The track id on the track is used for the commit, so this runs after startBinding has stored
     * one.
     */
    @Throws(NetworkException::class)
    fun submitCode(track: BindPhoneTrack, code: String) {
        try {
            clientChooser.getApiClient(track.environment).commitPhoneBind(
                track.domikResult.masterAccount.masterToken,
                track.requireTrackId(),
                code
            )
        } catch (ex: CommonApiException) {
            // Reports against the account whose uid matches the shared properties. If no such
            // account exists, nothing is reported, but the exception is still thrown.
            accountsRetriever.getAccount()
                .accounts.firstOrNull { it.uid == track.sharedProperties.uid }?.let {
                    accountsUpdater.reportEvent(
                        it, ReportEvent.BIND_PHONE_COMMIT
                    )
                }
            // Callers get the same NetworkException code whatever API error was caught.
            throw NetworkException("oauth_token.invalid", 0)
        }
    }

    /**
     * The updated track in the pair's first element is dropped, so the caller's track keeps its
     * old track id.
     */
    suspend fun resendSms(track: BindPhoneTrack): BindPhoneResponseResult {
        val phone = track.requirePhoneNumber()
        val pair = startBinding(track, phone)
        return pair.second
    }

    suspend fun startBinding(
        track: BindPhoneTrack,
        phone: String
    ): Pair<BindPhoneTrack, BindPhoneResponseResult> {
        // Declared as a var so the later steps and the catch block see the track with any newly
        // created id.
        var currentTrack = track
        val masterToken = currentTrack.domikResult.masterAccount.masterToken
        try {
            val client2 = clientChooser.getApiClient(currentTrack.environment)

            // A new track id is requested only when the track has none. An existing id is reused.
            if (currentTrack.trackId == null) {
                // The track init request is built and executed on the io dispatcher.
                val trackId = withContext(coroutineDispatchers.io) {
                    val applicationDetails = client2.applicationDetails
                    val analyticalData = client2.analyticsHelper.getAnalyticalData(
                        applicationDetails.applicationPackageName(),
                        applicationDetails.applicationVersion()
                    )
                    client2.execute(client2.requestFactory.createRequest(TrackInitRequest(masterToken.value, analyticalData)), TrackWithUidResponseParser)
                }
                currentTrack = currentTrack.copy(trackId = trackId)
            }

            // getOrThrow makes a failed language or country lookup abort here, before the phone is
            // submitted.
            val language = suggestedLanguageUseCase.execute(FetchSuggestedLanguageUseCase.Params(currentTrack.environment, currentTrack.requireTrackId())).getOrThrow()
            val country = countrySuggestionUseCase.execute(CountrySuggestionUseCase.Params(currentTrack.environment, currentTrack.requireTrackId())).getOrThrow()
            val response = withContext(coroutineDispatchers.io) {
                val client = clientChooser.getApiClient(currentTrack.environment)
                val trackId = currentTrack.requireTrackId()
                val applicationDetails = client.applicationDetails
                client.execute(
                    client.requestFactory.createRequest(PhoneBindSubmitRequest(
                        masterToken.value,
                        phone,
                        language,
                        country,
                        trackId,
                        applicationDetails.applicationPackageName()
                    )),
                    PhoneSubmitDecoder
                )
            }
            // The second phoneNumber copy overrides the first. The returned track therefore holds
            // the phone number and track id from the response, such as a server-formatted number,
            // rather than the input string.
            return Pair(
                    currentTrack.copy(phoneNumber = phone).copy(trackId = response.trackId).copy(phoneNumber = response.phoneNumber),
                    response
                )
        } catch (ex: CommonApiException) {
            // Reports directly against the result's master account, unlike submitCode, which
            // searches the account list.
            accountsUpdater.reportEvent(currentTrack.domikResult.masterAccount, ReportEvent.BIND_PHONE_SUBMIT)
            throw NetworkException("oauth_token.invalid", 0)
        }
    }
}
