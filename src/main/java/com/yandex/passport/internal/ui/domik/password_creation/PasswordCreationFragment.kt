/*
 * This is the registration step where the user picks a login and a password. On submit, the
 * fragment records the mailing opt-out answer, the login and the password on a new RegTrack and
 * starts registration in the background through the view model's registrationInteraction. When the
 * view is created, it decides from the track whether to show the legal text and the checkbox. A
 * skip menu item, offered only when lite accounts are allowed, submits the track unchanged through
 * loginInteraction.
 */
package com.yandex.passport.internal.ui.domik.password_creation

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import com.yandex.passport.R
import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.UnsubscribeMailingStatus
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment
import com.yandex.passport.legacy.lx.LegacyRx

internal class PasswordCreationFragment : BaseLoginFragment<PasswordCreationViewModel, RegTrack>() {

    /**
     * This is assigned in onViewCreated, and submitLogin reads it, so submitLogin must not run
     * before the view exists.
     */
    private lateinit var checkBoxUnsubscribeMailing: CheckBox

    override fun getScreenId(): Int = 5

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newPasswordCreationViewModel()

    override fun submitLogin(login: String, password: String) {
        val regTrack = currentTrack as RegTrack

        // The checkbox answer is used only while it is visible. A hidden box yields NOT_SHOWED.
        val unsubscribeMailingStatus =
            if (checkBoxUnsubscribeMailing.isVisible) {
                if (checkBoxUnsubscribeMailing.isChecked) UnsubscribeMailingStatus.UNSUBSCRIBED
                else UnsubscribeMailingStatus.SUBSCRIBED
            } else {
                UnsubscribeMailingStatus.NOT_SHOWED
            }

        // The result of this chain, not regTrack itself, is what gets registered.
        val newTrack = regTrack
            .withUnsubscribeMailingStatus(unsubscribeMailingStatus)
            .withLogin(login)
            .copy(password = password)

        val registrationInteraction = (viewModel as PasswordCreationViewModel).registrationInteraction
        // Loading is flagged before the async call starts, and postValue lets this be set from any
        // thread.
        registrationInteraction.loadingState.postValue(true)
        registrationInteraction.addCallback(
            LegacyRx.runAsync { registrationInteraction.register(newTrack) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textLegal: TextView = view.findViewById(R.id.text_legal)
        checkBoxUnsubscribeMailing = view.findViewById(R.id.checkbox_unsubscribe_mailing)

        textLegal.isVisible = !(currentTrack as RegTrack).hideLegalText
        val unsubscribeMailingStatus = (currentTrack as RegTrack).unsubscribeMailingStatus
        // The checkbox is offered only while the track has no recorded answer yet, meaning its
        // status is NOT_SHOWED.
        checkBoxUnsubscribeMailing.isVisible = unsubscribeMailingStatus == UnsubscribeMailingStatus.NOT_SHOWED
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.passport_username, menu)
        val regTrack = currentTrack as RegTrack
        // The skip item stays visible only when the account filter includes LITE.
        if (!regTrack.properties.filter.contains(AccountType.LITE)) {
            menu.findItem(R.id.action_skip).isVisible = false
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Skipping submits the current track as it is through loginInteraction. Returning true
        // marks the item as handled, and false leaves it to other handlers.
        if (menuItem.itemId == R.id.action_skip) {
            (viewModel as PasswordCreationViewModel).loginInteraction
                .submitRegTrack(currentTrack as RegTrack)
            return true
        }
        return false
    }

    companion object {

        val TAG: String = PasswordCreationFragment::class.java.canonicalName!!
    }
}
