/*
 * The phone-entry step of lite registration. "Next" reads the typed number, puts it into a copy of
 * the current LiteTrack and asks LiteRegPhoneNumberViewModel to request an SMS. A menu handler
 * offers a skip action that submits the current track unchanged through the same view model's
 * registerLiteInteraction. Both paths cast currentTrack to LiteTrack and viewModel to
 * LiteRegPhoneNumberViewModel, so this screen must be opened with a LiteTrack and must use the
 * view model built in createViewModel.
 */
package com.yandex.passport.internal.ui.domik.litereg.phone

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.common.BasePhoneNumberFragment
import com.yandex.passport.internal.ui.domik.litereg.LiteRegMenuHandler
import com.yandex.passport.legacy.LegacyViewUtils

internal class LiteRegPhoneFragment : BasePhoneNumberFragment() {

    /**
     * Skip is offered only when the track's userInfo phoneStatus is not 3. userInfo must be
     * non-null, or the !! throws when visibility is checked. Pressing skip reports this screen's
     * id before onSkip submits the track.
     */
    private val liteRegController = LiteRegMenuHandler(
        onSkip = {
            val passportTrack = currentTrack as LiteTrack
            (viewModel as LiteRegPhoneNumberViewModel)
                .registerLiteInteraction.submitTrack(passportTrack)
        },
        isSkipVisible = {
            val liteTrack = currentTrack as LiteTrack
            liteTrack.userInfo!!.phoneStatus != 3
        },
        onSkipPressed = { statefulReporter.reportSkip(getScreenId()) }
    )

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        return domikComponent().newLiteRegPhoneNumberViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        liteRegController.setupMenu(menu, inflater)
    }

    override fun getScreenId(): Int = 0x1f // 31

    override fun isNextButtonVisible(): Boolean = true

    /**
     * Returns true for every error code, so this screen claims all errors whatever their code.
     */
    override fun handlesError(errorCode: String): Boolean = true

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return liteRegController.handleMenuItem(menuItem)
    }

    override fun onNextClicked() {
        // The field's raw text is used as is, with no trimming or formatting. An empty field is
        // still passed on to the SMS request.
        val login = getPhoneNumberInput().text.toString()
        val viewModel = this.viewModel as LiteRegPhoneNumberViewModel
        // copy gives a new track with the number set and leaves currentTrack unchanged until the
        // view model's callbacks deliver a result track.
        val track = (currentTrack as LiteTrack).copy(phoneNumber = login)
        viewModel.requestSms(track)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message comes from the track's social registration properties. setTextOrDefault is
        // given passport_social_reg_default_message as its default text.
        val social = (currentTrack as LiteTrack).properties.socialRegistrationProperties
        LegacyViewUtils.setTextOrDefault(
            textViewMessage,
            social.message,
            R.string.passport_social_reg_default_message
        )
    }

    companion object {
        val TAG: String = LiteRegPhoneFragment::class.java.canonicalName!!
    }
}
