/*
 * Starts turbo authorization for a track: builds one callback for each outcome of the
 * authorization use case and hands them all to it in a single Params object, so the use case
 * decides which one runs. The callbacks route the view model by posting navigation actions to the
 * routers' common view model, requesting SMS authorization or registration, or showing an error.
 * When a track can register, onCanRegister may relaunch this same function with a track built from
 * the turbo data, linked back to the original through sourceTrack.
 */
package com.yandex.passport.internal.ui.domik.turbo

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import androidx.lifecycle.viewModelScope
import callables.FragmentCallable
import com.yandex.passport.internal.entities.ConfirmMethod
import com.yandex.passport.internal.network.requester.AsyncResultCallable
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.lite.SendMagicLinkFragment
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the authorization use case for [track] and routes the view model
 * to the screen the use case asks for.
 */
internal suspend fun TurboAuthViewModel.start(track: AuthTrack) {
    // Hands the lite track to the interaction unchanged.
    val sendMagicLink: (LiteTrack) -> Unit = {
        interaction.submitCurrentTrack(it)
    }
    // The password screen is shown before progress is reset to false.
    val showPassword: (AuthTrack) -> Unit = {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.password)
        authRouter.commonViewModel.showFragmentEvent.postValue(
            NavigationAction(AsyncResultCallable(it, 1, null), PasswordFragment.TAG, false))
        progress.postValue(false)
    }
    // Either restarts the flow once with a turbo-built track, or registers by SMS with the
    // original track when one is linked, else with the current one. It shows a not-found error
    // when the chosen track has no phone number.
    val onCanRegister: (AuthTrack) -> Unit = f@{
        var h = it
        val u = h.sourceTrack
        if (u == null) {
            val properties = h.properties
            val phoneAuthInfo = properties.turbo
            // Both a phone number and an e-mail from the turbo params are needed to build the restart
            // track. Otherwise the flow falls through to registration with the current track.
            if (phoneAuthInfo?.phoneNumber != null && phoneAuthInfo.email != null) {
                // Restart the flow with a track built from the turbo auth data, keeping the original track
                val appendix = properties.turbo
                // The new track's sourceTrack is h, which itself has no sourceTrack. On the second
                // pass u is therefore non-null, the restart branch is skipped, and the recursion
                // stops after one level.
                val turboTrack = AuthTrack.create(properties, null)
                    .copy(login = appendix?.phoneNumber, loginVerified = false)
                    .copy(sourceTrack = h)
                // start suspends, so it runs in a coroutine on IO inside viewModelScope. The
                // callback returns at once without awaiting it.
                viewModelScope.launch(Dispatchers.IO) {
                    start(turboTrack)
                }
                return@f
            }
        }
        // For a restarted track, registration uses the original track's data, not the turbo-built
        // one whose login is the turbo phone number.
        if (u != null) {
            h = u
        }
        // The check runs on the chosen track, so on a second pass it is the original track's phone
        // number that must be present.
        if (h.phoneNumber == null) {
            this@start.showEventError(EventError("fake.account.not_found.login", 0))
            return@f
        }
        this@start.statefulReporter.reportMessage(DomikStatefulReporter.Message.registration)
        this@start.requestSmsRegistration(
            RegTrack(
                h.properties,
                h.trackId,
                h.login,
                h.password,
                h.phoneNumber,
                null,
                null,
                null,
                h.suggestedLogin,
                RegTrack.RegTrackStage.TURBO_AUTH_REG,
                h.masterAccount,
                h.authSource,
                null,
                null,
                false,
                h.unsubscribeMailing
            )
        )
    }
    // A null sourceTrack makes e?.phoneNumber null, so tracks without a linked original always
    // take the magic-link branch.
    val onCanLiteRegister: (AuthTrack) -> Unit = {
        val h = it
        val e = h.sourceTrack
        if (e?.phoneNumber != null) {
            // The linked original track has a phone number, so SMS registration is used instead of
            // lite registration.
            statefulReporter.reportMessage(DomikStatefulReporter.Message.registration)
            requestSmsRegistration(
                RegTrack(
                    e.properties,
                    e.trackId,
                    e.login,
                    e.password,
                    e.phoneNumber,
                    null,
                    null,
                    null,
                    e.suggestedLogin,
                    RegTrack.RegTrackStage.TURBO_AUTH_REG,
                    e.masterAccount,
                    e.authSource,
                    null,
                    null,
                    false,
                    e.unsubscribeMailing
                )
            )
        } else {
            // The magic-link screen gets the current track h, not its sourceTrack.
            statefulReporter.reportMessage(DomikStatefulReporter.Message.liteRegistration)
            val domikRouter = domikRouter

            domikRouter.commonViewModel.showFragmentEvent.postValue(NavigationAction(
                FragmentCallable(1, h),
                SendMagicLinkFragment.TAG,
                false
            ))
        }
    }
    // Opens social authorization for the track unchanged.
    val onSocialAuth: (AuthTrack) -> Unit = {
        domikRouter.openSocialAuth(it)
    }
    // The track is ignored and only the error is shown.
    val onError: (AuthTrack, EventError) -> Unit = { _, error ->
        showEventError(error)
    }
    // These callbacks are not suspending, so the SMS authorization request is launched on IO in
    // viewModelScope.
    val startAuth: (AuthTrack) -> Unit = {
        viewModelScope.launch(Dispatchers.IO) {
            requestSmsAuth(it)
        }
    }

    // turboSms copies the registration track with SMS confirmation and the TURBO_AUTH_AUTH stage
    // before requesting SMS registration. passwordNotPossible turns a RuntimeException into an
    // event error through errorMapper.
    startAuthorizationUseCase.run(
        StartAuthorizationUseCase.Params(
            track,
            null,
            sendMagicLink = sendMagicLink,
            startAuth = startAuth,
            passwordNotPossible = {
                showEventError(errorMapper.toEventError(RuntimeException("instant auth by a password not possible")))
            },
            showPassword = showPassword,
            turboSms = { requestSmsRegistration(it.copy(confirmMethod = ConfirmMethod.BY_SMS).copy(stage = RegTrack.RegTrackStage.TURBO_AUTH_AUTH)) },
            onCanRegister = onCanRegister,
            onCanLiteRegister = onCanLiteRegister,
            onSocialAuth = onSocialAuth,
            onError = onError
        )
    )
}
