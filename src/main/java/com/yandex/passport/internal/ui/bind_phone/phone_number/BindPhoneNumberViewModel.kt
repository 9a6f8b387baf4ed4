/*
 * This view model runs the request that starts phone binding for the number screen. In
 * viewModelScope it calls the helper, reports that an SMS was sent, and routes using the track and
 * result pair the helper returns. Any exception is posted as a UiError instead.
 */
package com.yandex.passport.internal.ui.bind_phone.phone_number

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.bind_phone.BindPhoneHelper
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import kotlinx.coroutines.launch

internal class BindPhoneNumberViewModel(
    private val bindPhoneHelper: BindPhoneHelper,
    private val domikRouter: DomikRouter,
    private val statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel() {
    fun startBinding(track: BindPhoneTrack, phoneNumber: String) {
        // This is set with value rather than postValue, so startBinding is expected to be called
        // on the main thread.
        progress.value = true
        viewModelScope.launch {
            try {
                val trackAndResult = bindPhoneHelper.startBinding(track, phoneNumber)
                statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSent)
                domikRouter.routeAfterBinding(trackAndResult.first, trackAndResult.second)
            } catch (e: Exception) {
                // Any exception becomes a UiError delivered to the fragment's showError.
                errors.postValue(errorMapper.toUiError(e))
            }
            // This runs after both success and failure, because the catch does not rethrow.
            progress.postValue(false)
        }
    }
}
