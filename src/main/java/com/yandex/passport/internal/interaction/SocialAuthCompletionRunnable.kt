/*
 * Finishes a social registration as a Runnable: it fetches a suggested language, calls the backend
 * completion method that matches the track's state string, then authorizes by the master token and
 * reports the updated track to the parent's listener. The client chooser, use case, account helper
 * and listener all come from parent, and each exit that returns normally posts loading false once.
 */
package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.backend.runUseCase
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import com.yandex.passport.legacy.LegacyLogger
import java.util.EnumSet

class SocialAuthCompletionRunnable(
    val parent: SocialLoginInteraction,
    val socialTrack: SocialRegTrack,
    val uid: String,
    val extraValue: String,
) : Runnable {

    override fun run() {
        val track = socialTrack
        val cb = parent.listener

        try {
            val clientChooser = parent.client
            val state = track.state
            val client = clientChooser.getBackendClient(track.environment)
            val useCase = parent.useCase
            val params = FetchSuggestedLanguageUseCase.Params(track.environment, track.trackId)
            // Fetched before the state is checked, so a failure here reaches onError even when the
            // state is unknown.
            val suggestedLanguage: String = runUseCase(useCase, params)
            val masterAccount = track.masterAccount
            // Defaults to uid; only the complete_lite branch replaces it, and only when the track
            // has a display name.
            var displayName = uid

            val analyticsEvent: AnalyticsFromValue
            // A null state throws at the !! and lands in the catch as an error, as do null first
            // or last names below.
            if ("complete_social" == state!!) {
                analyticsEvent = AnalyticsFromValue.SOCIAL_REGISTRATION
                client.completeSocial(
                    masterAccount.masterToken,
                    track.requireTrackId(),
                    suggestedLanguage,
                    displayName,
                    track.firstName!!,
                    track.lastName!!
                )
            } else if ("complete_social_with_login" == state) {
                analyticsEvent = AnalyticsFromValue.SOCIAL_REGISTRATION
                client.completeSocialWithLogin(
                    masterAccount.masterToken,
                    track.requireTrackId(),
                    suggestedLanguage,
                    extraValue,
                    displayName,
                    track.firstName!!,
                    track.lastName!!
                )
            } else if ("complete_lite" == state) {
                analyticsEvent = AnalyticsFromValue.LITE_REGISTRATION
                if (track.displayName != null) {
                    displayName = track.requireDisplayName()
                }
                client.completeLite(
                    masterAccount.masterToken,
                    track.requireTrackId(),
                    suggestedLanguage,
                    extraValue,
                    displayName,
                    track.firstName!!,
                    track.lastName!!
                )
            } else if ("complete_neophonish" == state) {
                analyticsEvent = AnalyticsFromValue.NEOPHONISH_REGISTRATION
                client.completeNeophonish(
                    masterAccount.masterToken,
                    track.requireTrackId(),
                    suggestedLanguage,
                    extraValue,
                    displayName,
                    track.firstName!!,
                    track.lastName!!
                )
            } else {
                // This branch clears loading itself because the return skips the final post.
                val error = RuntimeException("Unknown social account state: $state")
                LegacyLogger.e(error)
                cb.onError(Exception("Unknown account state: $state"))
                parent.loadingState.postValue(false)
                return
            }

            // The analytics event picked by the branch goes with the master token into
            // authorization, and the resulting account is wrapped in the DomikResult.
            val account = parent.account.authorizeByMasterToken(track.environment, masterAccount.masterToken, analyticsEvent, 0)
            // The login becomes the chosen displayName: with uid "u1" it is "u1" for
            // complete_social, or the track's display name for complete_lite when one is set.
            val newTrack = track.withExtraValue(extraValue).copy(login = displayName)
            cb.onSuccess(newTrack, DomikResultImpl(account, null, track.loginAction, null, null, EnumSet.noneOf(DomikFlag::class.java)))
        } catch (e: Exception) {
            cb.onError(e)
        }

        // Runs after success and after a caught exception, so those paths clear loading once, as
        // the unknown-state branch does on its own.
        parent.loadingState.postValue(false)
    }
}
