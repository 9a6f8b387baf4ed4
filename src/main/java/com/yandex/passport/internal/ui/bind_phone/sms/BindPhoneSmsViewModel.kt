/*
 * This view model serves the SMS step and implements the step fragment's SmsContract for
 * BindPhoneTrack. resendSms and verifySms each post progress true and run the helper call on the
 * IO dispatcher. Each posts progress false at the end, whether or not the call threw. Failures are
 * logged when logging is enabled and posted as a UiError on errors. A resend result is delivered
 * through smsResult, and a successful verification reports success and finishes binding through
 * the router.
 */
package com.yandex.passport.internal.ui.bind_phone.sms

import logging.LogLevel
import logging.LogTag
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.bind_phone.BindPhoneHelper
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment
import com.yandex.passport.internal.ui.util.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BindPhoneSmsViewModel(
    private val bindPhoneHelper: BindPhoneHelper,
    private val domikRouter: DomikRouter,
    private val statefulReporter: DomikStatefulReporter
) : BaseDomikViewModel(), DomikCommonStepFragment.SmsContract<BindPhoneTrack> {

    override val smsResult = EventLiveData<ApiResponse>()

    override fun resendSms(track: BindPhoneTrack?) {
        progress.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The track must not be null here. A null track throws NullPointerException, which
                // the Throwable catch turns into a UiError, so it does not escape the coroutine.
                smsResult.postValue(bindPhoneHelper.resendSms(track!!))
            } catch (e: Throwable) {
                if (LogTag.logger.isEnabled()) {
                    LogTag.log(LogLevel.ERROR, "Resend sms error:", "", e)
                }
                errors.postValue(errorMapper.toUiError(e))
            }
            progress.postValue(false)
        }
    }

    override fun verifySms(track: BindPhoneTrack?, code: String) {
        progress.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bindPhoneHelper.submitCode(track!!, code)
                statefulReporter.reportMessage(DomikStatefulReporter.Message.successBind)
                domikRouter.finishBinding(track)
            } catch (e: Throwable) {
                errors.postValue(errorMapper.toUiError(e))
                if (LogTag.logger.isEnabled()) {
                    LogTag.log(LogLevel.ERROR, "Verify sms error:", "", e)
                }
            }

            progress.postValue(false)
        }
    }
}
