/*
 * This is the SMS-code step of the bind-phone flow, backed by BindPhoneSmsViewModel. Its showError
 * follows the number screen. Every error goes to analytics with its code, already-confirmed codes
 * finish binding with the current track, token or account errors send the user to a forced
 * registration step, and other codes fall to the base class. While a request is in progress, the
 * code input is read-only.
 */
package com.yandex.passport.internal.ui.bind_phone.sms

import com.yandex.passport.internal.analytics.AnalyticsEvents.PhoneEvents
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment

internal class BindPhoneSmsFragment : DomikCommonStepFragment() {

    override fun createViewModel(globalComponent: PassportProcessGlobalComponent): BaseViewModel {
        eventReporter = globalComponent.eventReporter
        return domikComponent().newBindPhoneSmsViewModel()
    }

    override fun getScreenId() = 23

    override fun showError(errorCode: UiError) {
        val params = androidx.collection.ArrayMap<String, String?>()
        params.put("error", errorCode.errorCode)
        eventReporter.analyticsTracker.trackEvent(PhoneEvents.ERROR, params)
        when (errorCode.errorCode) {
            "phone_secure.bound_and_confirmed", "phone.confirmed" -> {
                statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed)
                domikComponent().domikRouter.finishBinding(track as BindPhoneTrack)
                statefulReporter.reportError(errorCode)
            }
            "oauth_token.invalid",
            "account.not_found" -> {
                statefulReporter.reportMessage(DomikStatefulReporter.Message.relogin)
                domikComponent().domikRouter.showDomikStep((track as BindPhoneTrack).toRegistration(), isMailishSocial = false, withPassword = false, forceRegistration = true)
                statefulReporter.reportError(errorCode)
            }
            else -> super.showError(errorCode)
        }
    }

    override fun setProgressVisible(isLoading: Boolean) {
        super.setProgressVisible(isLoading)
        // Editability is the inverse of loading, so the field unlocks again when the view model
        // posts progress false after either success or failure.
        codeInput.setEditable(!isLoading)
    }
}
