/*
 * Drives the phone step of lite registration. requestSms runs RequestSmsUseCase in a coroutine and
 * maps each of its callbacks to a reaction. A sent SMS pushes LiteRegSmsFragment with the returned
 * track and result. An already-confirmed phone is routed by LiteRegRouter using
 * registerLiteInteraction. Errors go to postError, and progress goes to setLoading.
 * registerLiteInteraction is also what the fragment's skip action submits to. On success it
 * reports regSuccess and finishes registration; on failure it maps the exception into errors.
 */
package com.yandex.passport.internal.ui.domik.litereg.phone

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter
import com.yandex.passport.internal.ui.domik.litereg.sms.LiteRegSmsFragment
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LiteRegPhoneNumberViewModel(
    domikLoginHelper: DomikLoginHelper,
    private val liteRegRouter: LiteRegRouter,
    private val statefulReporter: DomikStatefulReporter,
    private val requestSmsUseCase: RequestSmsUseCase<LiteTrack>,
) : BaseDomikViewModel() {

    /**
     * One interaction serves both the skip path and the confirmed-phone path, so success and
     * failure handling is the same whichever way the track arrives.
     */
    val registerLiteInteraction: LoginTrackInteraction =
        LoginTrackInteraction(
            domikLoginHelper = domikLoginHelper,
            onSuccess = { track, result ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
                liteRegRouter.finishRegistration(track, result)
            },
            onFailure = { _, e ->
                errors.postValue(
                    errorMapper.map(e)
                )
            })

    init {
        // Bound once in the constructor, before the fragment or router can submit a track through
        // it.
        bindInteraction(registerLiteInteraction)
    }

    fun requestSms(track: LiteTrack) {
        // The use case runs on Dispatchers.IO, so its callbacks run off the main thread. That is
        // why they hand results to LiveData with postValue rather than setting values directly.
        viewModelScope.launch(Dispatchers.IO) {
            requestSmsUseCase.request(RequestSmsUseCase.Params(
                track = track,
                country = null,
                authBySms = false,
                onSmsRequested = { resultTrack, result ->
                    statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSent)
                    liteRegRouter.domikRouter.showFragmentEvent.postValue(
                        NavigationAction(
                            { DomikCommonStepFragment.newInstance(LiteRegSmsFragment(), resultTrack, result) },
                            LiteRegSmsFragment.TAG, true
                        )
                    )
                },
                onPhoneConfirmed = {
                    statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
                    liteRegRouter.routeTrack(it, registerLiteInteraction)
                },
                onError = {
                    postError(it)
                },
                onProgress = { setLoading(it) }
            ))
        }
    }

}
