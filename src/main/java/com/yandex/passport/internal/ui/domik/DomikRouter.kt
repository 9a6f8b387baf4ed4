package com.yandex.passport.internal.ui.domik

import android.os.Bundle
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.TrackCallable
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.bind_phone.sms.BindPhoneSmsFragment
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.util.EventLiveData

/**
 * Navigation of the login activity as a whole: it shows the screens that start a flow (social
 * login, registration, lite registration) and ends a flow with its result, which the activity
 * hands back to the caller ([CommonViewModel.resultEvents]).
 */
class DomikRouter(
    @JvmField val commonViewModel: CommonViewModel,
    @JvmField val loginProperties: LoginProperties,
    @JvmField val statefulReporter: DomikStatefulReporter,
) {

    /** The screens' navigation stream ([CommonViewModel.showFragmentEvent]). */
    val navigation: EventLiveData<NavigationAction> get() = commonViewModel.showFragmentEvent

    val showFragmentEvent: EventLiveData<NavigationAction> get() = commonViewModel.showFragmentEvent

    /** The navigation stream as its own object ([Navigator.navigationLiveData]). */
    val navigator = Navigator()

    /** The flow's login properties, under the names the track builders use. */
    val environment: LoginProperties get() = loginProperties

    val masterAccount: LoginProperties get() = loginProperties

    /** The request code the flow's result answers (set when a track asks for one). */
    val resultHandler = ResultHandler()

    /** An error the current screen ends with, shown by [updateState]. */
    val state = State()

    /** A social login the activity is asked to start ([startSocialAuth]). */
    val socialAuthEvent = EventLiveData<SocialAuthRequest>()

    inner class Navigator {
        val navigationLiveData: EventLiveData<NavigationAction> get() = navigation
    }

    class ResultHandler {
        private var code: Int = 0

        val requestCode: Int get() = code

        fun setRequestCode(requestCode: Int) {
            code = requestCode
        }
    }

    class State {
        var eventError: EventError? = null
    }

    /** What [startSocialAuth] asks for: the network, whether it is a relogin, and the track. */
    class SocialAuthRequest(
        val isRelogin: Boolean,
        val configuration: SocialConfiguration?,
        val useNativeAuth: Boolean,
        val track: AuthTrack?,
    )

    /** Ends the loading of the screen; an error set in [state] is shown. */
    fun updateState(isLoading: Boolean) {
        commonViewModel.domikState.loadingState.postValue(isLoading)
        state.eventError?.let { error ->
            state.eventError = null
            commonViewModel.postError(error)
        }
    }

    // ---- Finishing a flow. Every name ends the flow with [result].

    /** Ends the flow with [result]; [reverse] is the direction of the last screen change. */
    @JvmOverloads
    fun finish(track: DomikTrack?, result: DomikResult, reverse: Boolean = false) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
        commonViewModel.resultEvents.postEvent(result)
    }

    @JvmOverloads
    fun finishWithResult(track: DomikTrack?, result: DomikResult, reverse: Boolean = false) = finish(track, result, reverse)

    fun showResult(track: DomikTrack?, result: DomikResult) = finish(track, result)

    fun processResult(track: DomikTrack?, result: DomikResult) = finish(track, result)

    /**
     * A login ended with [result]. When the user asked on the password screen to be signed in in the
     * browser too ([AuthTrack.useBrowserAuth]), the native-to-browser screen opens the browser first.
     */
    fun onAuthResult(track: DomikTrack?, result: DomikResult) {
        if (track is AuthTrack && track.useBrowserAuth) {
            navigation.postValue(
                NavigationAction(UserApprovalFragmentCallable(track, result, true), NativeToBrowserFragment.TAG, false)
            )
        } else {
            finish(track, result)
        }
    }

    fun onRegistered(track: RegTrack, result: DomikResult) = finishRegistration(track, result)

    fun finishRegistration(track: RegTrack, result: DomikResult) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
        commonViewModel.resultEvents.postEvent(result)
    }

    @JvmOverloads
    fun finishSocialRegistration(track: SocialRegTrack, result: DomikResult, reverse: Boolean = false) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
        commonViewModel.resultEvents.postEvent(result)
    }

    /** The social registration step is done; the flow ends with [result]. */
    @JvmOverloads
    fun moveToNextStep(track: SocialRegTrack, result: DomikResult, reverse: Boolean = false) =
        finishSocialRegistration(track, result, reverse)

    fun finishNeoPhonishAuth(track: RegTrack, result: DomikResult) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishAuth)
        commonViewModel.resultEvents.postEvent(result)
    }

    fun finishNeoPhonishRegistration(track: RegTrack, result: DomikResult) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishReg)
        commonViewModel.resultEvents.postEvent(result)
    }

    /** The user skipped a step of the social registration: the account stays as it is. */
    fun skipSocialStep(track: SocialRegTrack) = skipRegistration(track)

    fun skipRegistration(track: SocialRegTrack) {
        val account = track.masterAccount
        commonViewModel.resultEvents.postEvent(
            DomikResultImpl(account, null, track.loginAction, null, null,
                java.util.EnumSet.noneOf(DomikFlag::class.java))
        )
    }

    // ---- Binding a phone after login.

    /** The phone is bound: the flow ends with the login's result, now carrying the phone. */
    internal fun finishBinding(track: BindPhoneTrack) {
        val phone = track.phoneNumber
        val result = if (phone != null) PhoneDomikResult(track.domikResult, phone) else track.domikResult
        commonViewModel.resultEvents.postEvent(result)
    }

    /** The code for the phone was sent ([smsResult]): the code screen follows. */
    internal fun routeAfterBinding(track: BindPhoneTrack, @Suppress("UNUSED_PARAMETER") smsResult: Any?) {
        navigation.postValue(
            NavigationAction(
                {
                    BindPhoneSmsFragment().apply {
                        arguments = Bundle().apply { putParcelable(DomikTrack.KEY_TRACK, track) }
                    }
                },
                BindPhoneSmsFragment::class.java.name,
                true
            )
        )
    }

    /** Binding was refused: the flow goes on with registration for [track]. */
    fun showDomikStep(
        track: RegTrack,
        @Suppress("UNUSED_PARAMETER") isMailishSocial: Boolean,
        @Suppress("UNUSED_PARAMETER") withPassword: Boolean,
        forceRegistration: Boolean
    ) = startRegistration(track, forceRegistration)

    // ---- Starting flows.

    /** Starts the registration of [track] with its phone number screen. */
    fun startRegistration(track: RegTrack, addToBackStack: Boolean) {
        navigation.postValue(
            NavigationAction(PhoneNumberFragmentCallable(track, 0), PHONE_NUMBER_TAG, addToBackStack)
        )
    }

    fun goToRegistration(track: RegTrack, addToBackStack: Boolean) = startRegistration(track, addToBackStack)

    /** Shows the lite (e-mail only) registration, from a fresh track of the flow. */
    fun showLiteRegistration(addToBackStack: Boolean) {
        val track = AuthTrack.create(loginProperties, null)
        navigation.postValue(
            NavigationAction(TrackCallable(2, track), LiteRegistrationFragment.TAG, addToBackStack)
        )
    }

    /** Asks the activity to start the social login with [configuration]. */
    fun startSocialAuth(
        isRelogin: Boolean,
        configuration: SocialConfiguration,
        useNativeAuth: Boolean,
        track: AuthTrack?
    ) {
        socialAuthEvent.postEvent(SocialAuthRequest(isRelogin, configuration, useNativeAuth, track))
    }

    fun routeLoginWithUid(
        isRelogin: Boolean,
        configuration: SocialConfiguration,
        useNativeAuth: Boolean,
        track: AuthTrack?
    ) = startSocialAuth(isRelogin, configuration, useNativeAuth, track)

    /** Asks the activity to start the social login the backend chose for [track]. */
    fun openSocialAuth(track: AuthTrack) {
        socialAuthEvent.postEvent(SocialAuthRequest(false, null, true, track))
    }

    companion object {
        const val PHONE_NUMBER_TAG = "com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberFragment"

        /** [router] ends the flow with [result] (the static form some callers use). */
        @JvmStatic
        fun finishWithResult(router: DomikRouter, track: DomikTrack?, result: DomikResult, reverse: Boolean) =
            router.finish(track, result, reverse)
    }
}
