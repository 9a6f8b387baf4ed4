/*
 * Wires the identifier step to the next stage of sign-in. It starts authorization for a ready
 * track on the IO dispatcher, signs in by cookie, sends magic links through an analytics-tracked
 * interaction and picks which screen comes next. Navigation works by handing NavigationAction
 * objects to the showFragmentEvent of a router's common view model. Errors go through errorEvents
 * and loading through loadingState. The continuation functions in this package call showCaptcha
 * and showPasswordError, and they use the routers, reporters and SMS use cases exposed here.
 */
package com.yandex.passport.internal.ui.domik.identifier

import androidx.lifecycle.viewModelScope
import com.yandex.passport.api.LoginAction
import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.AnalyticsTrackInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class IdentifierViewModel internal constructor(
    internal val domikLoginHelper: DomikLoginHelper,
    val eventReporter: EventReporter,
    clientChooser: ClientChooser,
    val flagRepository: FlagRepository,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    val statefulReporter: DomikStatefulReporter,
    val domikRouter: DomikRouter,
    val regRouter: RegRouter,
    val authRouter: AuthRouter,
    val authByCookieUseCase: AuthByCookieUseCase,
    internal val requestSmsAuthUseCase: RequestSmsUseCase<AuthTrack>,
    internal val requestSmsRegUseCase: RequestSmsUseCase<RegTrack>,
    internal val startAuthorizationUseCase: StartAuthorizationUseCase,
) : BaseDomikViewModel() {

    companion object {
        @JvmStatic
        fun onTrackReady(viewModel: IdentifierViewModel, track: AuthTrack) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.startAuthorization(track, null)
            }
        }
    }

    /**
     * Receives the track when routeLiteRegistration leaves lite registration to whoever observes
     * this event, instead of pushing a screen itself.
     */
    val authTrackLiveData = EventLiveData<AuthTrack>()

    val magicLinkInteraction: AnalyticsTrackInteraction

    /**
     * Building the interaction in a local variable lets the same instance be registered through
     * addInteraction and also stored in the read-only magicLinkInteraction, which must be assigned
     * exactly once during construction. Its success and error results come back through the two
     * private callbacks below.
     */
    init {
        val interaction = AnalyticsTrackInteraction(
            clientChooser,
            contextUtils,
            analyticsHelper,
            properties,
            ::onSendMagicLinkSuccess,
            ::onSendMagicLinkError,
        )
        addInteraction(interaction)
        magicLinkInteraction = interaction
    }

    private fun onSendMagicLinkSuccess(track: LiteTrack, isResend: Boolean) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.magicLinkSent)
        authRouter.showMagicLinkSent(track, true)
    }

    private fun onSendMagicLinkError(track: LiteTrack, throwable: Throwable) {
        // A failed send only shows the converted error. Unlike authorizeByCookie, it changes no
        // screen and reports nothing to eventReporter.
        errorEvents.l(errorMessageProvider.convert(throwable))
    }

    fun authorizeByCookie(track: AuthTrack, cookie: Cookie) {
        // Loading is switched on before the coroutine starts. Within this method only the failure
        // branch passes false again, while the success branch ends by finishing with a result.
        loadingState.l(true)
        viewModelScope.launch {
            authByCookieUseCase.execute(
                AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.AUTH_BY_COOKIE, track.trackId, locationId = 0L)
            ).onSuccess { masterAccount ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccessByCookie)
                // The cookie login is reported as LoginAction.PASSWORD, with an empty flag set and
                // the three remaining slots null.
                val domikResult = DomikResultImpl(
                    masterAccount,
                    null,
                    LoginAction.PASSWORD,
                    null,
                    null,
                    EnumSet.noneOf(DomikFlag::class.java),
                )
                val requestCode = track.requestCode
                // A request code of 0 leaves the result handler's code unchanged. Any other value,
                // for example 5, is set on the handler before finishing.
                if (requestCode != 0) {
                    domikRouter.resultHandler.setRequestCode(requestCode)
                }
                domikRouter.finishWithResult(track, domikResult, false)
            }.onFailure { throwable ->
                loadingState.l(false)
                val error = errorMessageProvider.convert(throwable)
                errorEvents.l(error)
                eventReporter.reportError(error)
            }
        }
    }

    open fun routeLiteRegistration(authTrack: AuthTrack) {
        // With the feature flag on, the lite registration screen is pushed directly. With it off,
        // the track is only passed to authTrackLiveData.
        if (flagRepository.get(FeatureFlags.turnSuperliteRegFromIdentifierOn)) {
            statefulReporter.reportMessage(DomikStatefulReporter.Message.liteRegistration)
            domikRouter.commonViewModel.showFragmentEvent.l(
                NavigationAction(
                    { LiteRegistrationFragment.newInstance(authTrack) },
                    LiteRegistrationFragment.TAG,
                    true,
                )
            )
        } else {
            authTrackLiveData.l(authTrack)
        }
    }

    open fun showCaptcha(authTrack: AuthTrack, captchaUrl: String) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.captchaRequired)
        // The captcha screen is built for the given URL and shown with no animation.
        val action = NavigationAction(
            { CaptchaFragment.newInstance(authTrack, captchaUrl) },
            "com.yandex.passport.internal.ui.domik.captcha.b",
            true,
            NavigationAction.Animation.NONE,
        )
        // Keep the password screen underneath the captcha
        action.addPrevious(
            NavigationAction(
                { PasswordFragment.create(authTrack, authTrack.isAccountChangingAllowed, null) },
                PasswordFragment.TAG,
                true,
            )
        )
        authRouter.commonViewModel.showFragmentEvent.l(action)
    }

    /**
     * The password screen is rebuilt with the error attached, so the error appears on that screen.
     * Animation.NONE swaps it in without a transition.
     */
    open fun showPasswordError(authTrack: AuthTrack, errorMessage: UiError) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.passwordWithError)
        authRouter.commonViewModel.showFragmentEvent.l(
            NavigationAction(
                { PasswordFragment.create(authTrack, authTrack.isAccountChangingAllowed, errorMessage) },
                PasswordFragment.TAG,
                true,
                NavigationAction.Animation.NONE,
            )
        )
    }
}
