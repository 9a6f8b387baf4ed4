/*
 * Forwards progress and error values from the shared identifier view model into its own LiveData,
 * and builds two interactions whose success callbacks report an analytics message and then finish
 * the neo-phonish flow through the router. Selecting a uid can fall back to requestSms, which runs
 * the SMS request on the IO dispatcher and routes its results: a sent SMS opens phone
 * confirmation, and an already confirmed phone goes back into selectUid. The observers are added
 * in init and removed by a closeable registered right after them, so they last exactly as long as
 * this view model.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.interaction.SelectUidInteraction
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.identifier.ObserverAdapter
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.usecase.RequestSmsUseCase

/**
 * A view model which handles an account select by a user. Also inits a
 * registration from this screen.
 */
class AccountSuggestionsViewModel internal constructor(
    val domikRouter: DomikRouter,
    val statefulReporter: DomikStatefulReporter,
    domikLoginHelper: DomikLoginHelper,
    val regRouter: RegRouter,
    val identifierViewModel: IdentifierViewModel,
    private val requestSmsUseCase: RequestSmsUseCase<RegTrack>,
) : BaseDomikViewModel() {
    /**
     * Used by AuthAction and by requestSms's confirmed-phone callback, while its own fallback
     * callback calls requestSms, so the two paths can hand a track back and forth.
     */
    internal val authInteraction: SelectUidInteraction

    val regInteraction: RegistrationTrackInteraction

    /**
     * Each value is cast to Boolean before posting, so a null or non-Boolean value makes the cast
     * throw; postValue lets the forward happen from any thread.
     */
    private val progressObserver = ObserverAdapter(0) { it: Any? -> this@AccountSuggestionsViewModel.progressData.postValue(it as Boolean) }

    private val errorObserver = ObserverAdapter(0) { it: Any? -> this@AccountSuggestionsViewModel.errorData.postValue(it as UiError) }

    init {
        identifierViewModel.progressData.observeForever(progressObserver)
        identifierViewModel.errorData.observeForever(errorObserver)
        // Without this closeable, observeForever would keep the identifier view model's LiveData
        // holding these observers, and this view model through them, after it is cleared.
        addCloseable {
            identifierViewModel.progressData.removeObserver(progressObserver)
            identifierViewModel.errorData.removeObserver(errorObserver)
        }
        // The first callback reports successNeoPhonishAuth before routing to the finish screen;
        // the second sends the track to requestSms instead of finishing.
        authInteraction = SelectUidInteraction(
            domikLoginHelper,
            errorMapper,
            { regTrack, domikResult ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishAuth)
                domikRouter.finishNeoPhonishAuth(regTrack, domikResult)
            },
            { regTrack -> this@AccountSuggestionsViewModel.requestSms(regTrack) }
        ).also { registerInteraction(it) }
        // Mirrors authInteraction but reports successNeoPhonishReg and finishes through the
        // registration route, with no SMS fallback.
        regInteraction = RegistrationTrackInteraction(
            domikLoginHelper,
            errorMapper,
            { regTrack, domikResult ->
                statefulReporter.reportMessage(DomikStatefulReporter.Message.successNeoPhonishReg)
                domikRouter.finishNeoPhonishRegistration(regTrack, domikResult)
            }
        ).also { registerInteraction(it) }
    }

    /**
     * Always an SMS to the track's phone (not a login by SMS); the country is looked up.
     */
    fun requestSms(track: RegTrack) {
        // Launches the SMS request in the view model's scope.
        viewModelScope.launch(Dispatchers.IO) {
            // An already confirmed phone hands the track back to selectUid, and it.uid!! throws if
            // that track has no uid. onSmsRequested reports smsSent before showing phone
            // confirmation.
            requestSmsUseCase.request(
                RequestSmsUseCase.Params(
                    track = track,
                    country = null,
                    authBySms = false,
                    onSmsRequested = { track, result ->
                        statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSent)
                        regRouter.showPhoneConfirmation(track, result)
                    },
                    onPhoneConfirmed = { authInteraction.selectUid(it, it.uid!!) },
                    onError = { showError(it) },
                    onProgress = { showProgress(it) }
                )
            )
        }
    }
}
