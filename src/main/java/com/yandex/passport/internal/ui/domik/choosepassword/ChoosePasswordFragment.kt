/*
 * Registration password screen built on the base password behaviour. Flags on the current RegTrack
 * decide whether the legal text and the mailing-unsubscribe checkbox are shown. On submit it
 * builds a new track carrying the mailing choice and the password, then starts registration
 * asynchronously through the view model's CredentialsInteraction. What happens after registration
 * is decided by the view model's callback, not here.
 */
package com.yandex.passport.internal.ui.domik.choosepassword

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.UnsubscribeMailingStatus
import com.yandex.passport.legacy.lx.LegacyRx

/**
 * Экран выбора пароля при регистрации.
 */
internal class ChoosePasswordFragment :
    BaseChoosePasswordFragment<ChoosePasswordViewModel, RegTrack>() {
    /**
     * Assigned after super.onViewCreated and read only in submitPassword, which runs on a user
     * action once the view exists.
     */
    lateinit var checkBoxUnsubscribeMailing: CheckBox

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkBoxUnsubscribeMailing = view.findViewById(R.id.checkbox_unsubscribe_mailing)
        val regTrack = currentTrack
        view.findViewById<TextView>(R.id.text_legal).run {
            visibility = if (regTrack.hideLegalText) View.GONE else View.VISIBLE
        }
        checkBoxUnsubscribeMailing.run {
            // Visible only while the track's status is NOT_SHOWED; any other recorded status hides
            // the checkbox.
            visibility = if (regTrack.unsubscribeMailingStatus == UnsubscribeMailingStatus.NOT_SHOWED) View.VISIBLE else View.GONE
        }
    }

    override fun createViewModel(component: PassportProcessGlobalComponent) =
        domikComponent().newChoosePasswordViewModel()

    override fun submitPassword(password: String) {
        val track = currentTrack
        // Visibility decides first: a hidden box yields NOT_SHOWED whatever its checked state. A
        // visible checked box gives UNSUBSCRIBED and an unchecked one gives SUBSCRIBED.
        val unsubscribeMailingStatus = when {
            checkBoxUnsubscribeMailing.visibility != View.VISIBLE -> UnsubscribeMailingStatus.NOT_SHOWED
            checkBoxUnsubscribeMailing.isChecked -> UnsubscribeMailingStatus.UNSUBSCRIBED
            else -> UnsubscribeMailingStatus.SUBSCRIBED
        }
        // The current track is left as is; a copy carries both the mailing status and the password
        // into register.
        val newTrack = track.withUnsubscribeMailingStatus(unsubscribeMailingStatus).copy(password = password)
        val interaction = viewModel.loginInteraction
        // postValue lets the loading flag be set from any thread before the async register starts.
        interaction.loadingState.postValue(true)
        // register runs inside LegacyRx.runAsync, and the task it returns is handed to the
        // interaction through addCallback.
        interaction.addCallback(LegacyRx.runAsync { interaction.register(newTrack) })
    }

    override fun getScreenId() = 26

    companion object {
        val TAG: String = ChoosePasswordFragment::class.java.canonicalName!!
    }
}
