/*
 * Runs the phone-number step of social registration on top of the common Domik screen, and makes
 * every hook it overrides final. A skip menu item is shown only when the track allows skipping,
 * and it leaves registration through the Domik router. When the view is created it shows the
 * registration message, or a default text if there is none. On submit an empty field is shown as
 * an error. Otherwise the number is copied into the track and sent, with the track's country, to
 * the view model to request an SMS.
 */
package com.yandex.passport.internal.ui.domik.social.phone

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.common.CommonDomikFragment
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.legacy.LegacyViewUtils

open class SocialRegPhoneFragment : CommonDomikFragment() {

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.passport_social_reg, menu)
        val track = track as SocialRegTrack
        // When canSkip() is false the skip item is hidden, not removed.
        menu.findItem(R.id.action_skip).isVisible = track.canSkip()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_skip -> {
                // Logs the event against the screen the reporter currently holds, before the skip
                // message and before leaving registration.
                statefulReporter.reportEvent(statefulReporter.screen, 23)
                statefulReporter.reportMessage(DomikStatefulReporter.Message.skip)

                domikComponent().domikRouter.skipRegistration(track as SocialRegTrack)
                return true
            }
        }
        // Any other item returns false, so normal menu handling carries on.
        return false
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LegacyViewUtils.showError(rootView, (track as SocialRegTrack).properties.socialRegistrationProperties.message, R.string.passport_social_reg_default_message)
    }

    final override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        initViews()
        return domikComponent().newSocialRegPhoneNumberViewModel()
    }

    final override fun getRequestCode(): Int = 17

    final override fun isPhoneMode(): Boolean = true

    final override fun isPhoneError(phone: String): Boolean = true

    final override fun submitPhone() {
        val number: String = phoneEditText.text.toString()
        // An empty field never reaches the view model: a local NetworkException with code
        // "phone.empty" is mapped through the same errorMapper and shown at once.
        if (TextUtils.isEmpty(number)) {
            showError((viewModel as SocialRegPhoneNumberViewModel).errorMapper.map(NetworkException("phone.empty", 0)))
            return
        }
        val viewModel = viewModel as SocialRegPhoneNumberViewModel
        val track = track as SocialRegTrack
        // track.country!! throws if the track has no country, so one must be set before this step
        // can submit.
        viewModel.requestSms(track.copy(phoneNumber = number), track.country!!)
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
