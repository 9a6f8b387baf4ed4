/*
 * Signs in with a cookie as an extension on ExternalActionViewModel, using its use case,
 * reporters, router and error mapper. On success it reports authSuccess and routes a result marked
 * as a password login with no flags; on failure it posts false to isLoading and publishes the
 * mapped error.
 */
package com.yandex.passport.internal.ui.domik.extaction

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import java.util.EnumSet

/**
 * pendingTrack may be null; the use case then gets no track id.
 */
internal suspend fun ExternalActionViewModel.authorizeByCookie(cookie: Cookie, pendingTrack: AuthTrack?) {
    // Every call passes UNKNOWN as the analytics source and 0L as locationId.
    authByCookieUseCase.run(
        AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.UNKNOWN, pendingTrack?.trackId, locationId = 0L)
    ).onSuccess { authResult ->
        statefulReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
        domikRouter.showResult(
            pendingTrack, DomikResultImpl(
                authResult,
                null,
                LoginAction.PASSWORD,
                null,
                null,
                EnumSet.noneOf(DomikFlag::class.java)
            )
        )
    }.onFailure { error ->
        isLoading.postValue(false)
        // One mapped value feeds both the UI error live data and the event report.
        val uiError = errorMapper.map(error)
        errorLiveData.postValue(uiError)
        eventReporter.reportError(uiError)
    }
}
