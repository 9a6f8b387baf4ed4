/*
 * Asks for the confirmation SMS of the social registration phone step. It hands the track, the
 * country and callbacks to RequestSmsUseCase in a background coroutine. The callbacks decide what
 * happens next: a sent SMS opens the code screen through the social registration router, and a
 * confirmed phone lets the router carry on with registration. Errors and progress go to this view
 * model's own display.
 */
package com.yandex.passport.internal.ui.domik.social.phone

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.PhoneConfirmationCallable
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SocialRegPhoneNumberViewModel(
    @JvmField val socialRegRouter: SocialRegRouter,
    @JvmField val statefulReporter: DomikStatefulReporter,
    @JvmField val requestSmsUseCase: RequestSmsUseCase<SocialRegTrack>
) : BaseDomikViewModel() {

    fun requestSms(track: SocialRegTrack, country: String) {
        // Runs in viewModelScope on Dispatchers.IO, so the work ends when the view model is
        // cleared and the callbacks may run off the main thread. Navigation is therefore posted
        // with postValue, not set.
        viewModelScope.launch(Dispatchers.IO) {
            requestSmsUseCase.request(
                RequestSmsUseCase.Params(
                    track = track,
                    country = country,
                    authBySms = false,
                    onSmsRequested = { track, result ->
                        statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSent)
                        // Opens the SMS code screen as a dialog
                        socialRegRouter.viewModel.navigation.postValue(
                            NavigationAction(
                                PhoneConfirmationCallable(track, result, 1),
                                "com.yandex.passport.internal.ui.domik.social.sms.a",
                                true,
                                NavigationAction.Animation.DIALOG
                            )
                        )
                    },
                    onPhoneConfirmed = { track ->
                        statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
                        socialRegRouter.confirmPhone(track, false)
                    },
                    onError = { showError(it) },
                    onProgress = { showProgress(it) }
                )
            )
        }
    }
}
