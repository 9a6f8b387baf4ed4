/*
 * Holds the services that the authorizeByCookie extension reads: the cookie sign-in use case, the
 * event and stateful reporters and the router.
 */
package com.yandex.passport.internal.ui.domik.extaction

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase

/**
 * These are non-private vals because an extension function can't reach private members.
 */
internal class ExternalActionViewModel(
    val authByCookieUseCase: AuthByCookieUseCase,
    val eventReporter: EventReporter,
    val domikRouter: DomikRouter,
    val coroutineDispatchers: CoroutineDispatchers,
    val statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel()
