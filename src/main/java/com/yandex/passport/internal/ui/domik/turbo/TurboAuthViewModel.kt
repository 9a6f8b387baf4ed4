/*
 * Backs the turbo sign-in screen. It mirrors the authorization use case's loading flow into
 * progress, sends magic links through an analytics-tracking interaction and requests registration
 * SMS codes. Results are sent to the auth, reg or domik router. Failures either go through
 * postError or become event errors stored on the domik router's shared state. The auth SMS
 * extension and the fragment use the exposed reporter, routers and use cases.
 */
package com.yandex.passport.internal.ui.domik.turbo

import androidx.lifecycle.viewModelScope
import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.AnalyticsTrackInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TurboAuthViewModel internal constructor(
    clientChooser: ClientChooser,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: Properties,
    val statefulReporter: DomikStatefulReporter,
    val authRouter: AuthRouter,
    private val regRouter: RegRouter,
    val domikRouter: DomikRouter,
    private val requestSmsRegUseCase: RequestSmsUseCase<RegTrack>,
    internal val requestSmsAuthUseCase: RequestSmsUseCase<AuthTrack>,
    internal val startAuthorizationUseCase: StartAuthorizationUseCase,
) : BaseDomikViewModel() {

    init {
        // Collection lasts until the view model is cleared. postValue accepts emissions from any
        // thread.
        viewModelScope.launch {
            startAuthorizationUseCase.isLoading.collect {
                progress.postValue(it)
            }
        }
    }

    /**
     * On success it reports the send and opens the magic-link screen as a non-relogin. Failures
     * are mapped to a UiError and shown as an event error. bindInteraction attaches the
     * interaction to this view model.
     */
    val interaction = AnalyticsTrackInteraction(
        clientChooser = clientChooser,
        contextUtils = contextUtils,
        analyticsHelper = analyticsHelper,
        properties = properties,
        onSuccess = { track, _ ->
            statefulReporter.reportMessage(DomikStatefulReporter.Message.magicLinkSent)
            authRouter.showMagicLinkSent(track, isRelogin = false)
        },
        onError = { _, throwable ->
            showEventError(errorMapper.toUiError(throwable))
        }
    ).also { bindInteraction(it) }

    /**
     * The error is written to the shared router state before updateState publishes it. Reversing
     * the order would publish a state without the error.
     */
    fun showEventError(eventError: UiError) {
        domikRouter.state.eventError = eventError
        domikRouter.updateState(false)
    }

    fun requestSmsRegistration(track: RegTrack){
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike the auth request, authBySms is false. A phone that is already confirmed is
            // turned into an event error instead of being logged.
            requestSmsRegUseCase.run(RequestSmsUseCase.Params(
                track = track,
                country = null,
                authBySms = false,
                onSmsRequested = { regTrack, result ->
                    statefulReporter.reportMessage(DomikStatefulReporter.Message.regSmsSendingSuccess)
                    regRouter.showConfirmationDialog(regTrack, result, addToBackStack = false)
                },
                onPhoneConfirmed = {
                    showEventError(errorMapper.toUiError(RuntimeException("onPhoneConfirmed in TurboAuthViewModel")))
                },
                onError = { postError(it) },
                onProgress = { setLoading(it) }
            ))
        }
    }
}
