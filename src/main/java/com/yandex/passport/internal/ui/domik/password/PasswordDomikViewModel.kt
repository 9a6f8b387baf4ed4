/*
 * A password-screen variant of the identifier view model that passes every dependency straight to
 * IdentifierViewModel and changes only how two outcomes are presented. When a captcha is demanded,
 * it reports the demand and then emits a navigation event on the auth router's common view model.
 * A password error is posted to the errors stream rather than leading to another screen. All other
 * sign-in logic is inherited unchanged.
 */
package com.yandex.passport.internal.ui.domik.password

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.autologin.AutoLoginCallable
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase

internal class PasswordDomikViewModel(
    domikLoginHelper: DomikLoginHelper,
    eventReporter: EventReporter,
    clientChooser: ClientChooser,
    flagRepository: FlagRepository,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    statefulReporter: DomikStatefulReporter,
    domikRouter: DomikRouter,
    regRouter: RegRouter,
    authRouter: AuthRouter,
    authByCookieUseCase: AuthByCookieUseCase,
    requestSmsAuthUseCase: RequestSmsUseCase<AuthTrack>,
    requestSmsRegUseCase: RequestSmsUseCase<RegTrack>,
    startAuthorizationUseCase: StartAuthorizationUseCase
) : IdentifierViewModel(
    domikLoginHelper,
    eventReporter,
    clientChooser,
    flagRepository,
    contextUtils,
    analyticsHelper,
    properties,
    statefulReporter,
    domikRouter,
    regRouter,
    authRouter,
    authByCookieUseCase,
    requestSmsAuthUseCase,
    requestSmsRegUseCase,
    startAuthorizationUseCase
) {

    /**
     * Reports captchaRequired first, so the event is logged before navigation is requested. The
     * track and the captcha URL travel inside the AutoLoginCallable that the navigation action
     * carries, and the transition uses no animation.
     */
    override fun showCaptcha(authTrack: AuthTrack, captchaUrl: String) {
        statefulReporter.reportMessage(DomikStatefulReporter.Message.captchaRequired)
        // Navigate to the captcha screen
        authRouter.commonViewModel.navigationEvent.l(
            NavigationAction(
                AutoLoginCallable(authTrack, 1, captchaUrl),
                "com.yandex.passport.internal.ui.domik.captcha.b",
                true,
                NavigationAction.Animation.NONE
            )
        )
    }

    /**
     * Only posts the error to errors. The track is unused, and no navigation happens here, so the
     * user remains on the current screen.
     */
    override fun showPasswordError(authTrack: AuthTrack, error: UiError) {
        errors.l(error)
    }
}
