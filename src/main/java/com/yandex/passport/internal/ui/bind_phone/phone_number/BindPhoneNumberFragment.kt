/*
 * This is the phone-number screen of the bind-phone flow. When the view is created, it fills the
 * phone field from the track's shared properties, locks the field if the number is not editable,
 * and hides the progress view. On submit, it logs an analytics event, stores the typed number in a
 * copy of the track, and passes both to the view model's startBinding. Every error reaching
 * showError is sent to analytics. Already-confirmed codes finish binding, token or account codes
 * restart at a forced registration step, and other codes go to the base class.
 */
package com.yandex.passport.internal.ui.bind_phone.phone_number

import common.AnalyticsParams
import android.os.Bundle
import android.view.View
import com.yandex.passport.internal.analytics.AnalyticsEvents.PhoneEvents
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonFragment

internal class BindPhoneNumberFragment : DomikCommonFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefilledPhone = (track as BindPhoneTrack).sharedProperties.phoneNumber
        if (prefilledPhone != null) {
            phoneEditText.setText(prefilledPhone)
            // This puts the cursor after the prefilled number. The text cannot be null here
            // because setText was just called with a non-null string.
            phoneEditText.setSelection(phoneEditText.text!!.length)

            val isEditable = (track as BindPhoneTrack).sharedProperties.isPhoneEditable
            if (!isEditable) {
                phoneEditText.isEnabled = false
            }

            scrollPending = true
            BaseViewModelFragment.scrollIntoView(phoneEditText)
        }
        progress?.visibility = View.GONE
    }

    override fun createViewModel(globalComponent: PassportProcessGlobalComponent): BaseViewModel {
        eventReporter = globalComponent.eventReporter
        return domikComponent().newBindPhoneNumberViewModel()
    }

    override fun getScreenId() = 22

    override fun submitPhoneNumber() {
        val params = AnalyticsParams.create(eventReporter)
        eventReporter.analyticsTracker.trackEvent(PhoneEvents.SUBMIT, params)
        val phone = phoneEditText.text.toString()
        // The track is replaced by a copy that holds the typed number. Later error handling reads
        // track for finishBinding and toRegistration, so it sees the submitted phone rather than
        // the prefilled one.
        track = (track as BindPhoneTrack).copy(phoneNumber = phone)
        (viewModel as BindPhoneNumberViewModel).startBinding(track as BindPhoneTrack, phone)
    }

    override fun isValidInput(editable: String?): Boolean {
        return true
    }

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
}
