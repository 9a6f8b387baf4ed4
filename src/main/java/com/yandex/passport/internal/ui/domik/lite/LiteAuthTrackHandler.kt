/*
 * Turns a request to route lite registration into a magic-link submission instead of the base
 * identifier behavior. The incoming auth track becomes a lite track that is flagged as lite auth
 * and handed to the inherited magicLinkInteraction. Every constructor dependency passes straight
 * through, in the same order, to IdentifierViewModel; the class keeps no state of its own.
 */
package com.yandex.passport.internal.ui.domik.lite

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase

internal class LiteAuthTrackHandler(
    domikLoginHelper: DomikLoginHelper,
    eventReporter: EventReporter,
    clientChooser: ClientChooser,
    flagRepository: FlagRepository,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    statefulReporter: DomikStatefulReporter,
    domikRouter: DomikRouter,
    domikRouter2: RegRouter,
    authRouter: AuthRouter,
    authByCookieUseCase: AuthByCookieUseCase,
    requestSmsUseCase: RequestSmsUseCase<AuthTrack>,
    requestSmsAuthUseCase: RequestSmsUseCase<RegTrack>,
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
    domikRouter2,
    authRouter,
    authByCookieUseCase,
    requestSmsUseCase,
    requestSmsAuthUseCase,
    startAuthorizationUseCase
) {
    /**
     * Overrides the base lite-registration routing. withUnsubscribeMailing applies the original
     * auth track's unsubscribe-mailing value to the new track explicitly, after the copy, so that
     * value comes from authTrack itself.
     */
    override fun routeLiteRegistration(authTrack: AuthTrack) {
        // isLiteAuth is set through copy after construction, so it is true whatever the
        // constructor gives it.
        val newTrack = LiteTrack.from(authTrack).copy(isLiteAuth = true).withUnsubscribeMailing(authTrack.unsubscribeMailing)

        // Nothing is returned here, so any outcome of the submission surfaces only through the
        // inherited interaction.
        magicLinkInteraction.submitCurrentTrack(newTrack)
    }
}
