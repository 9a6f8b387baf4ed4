/*
 * Click handler shared by two Domik screens and picked by the integer kind. Kind 0 reads the
 * mailing checkbox on AccountNotFoundFragment, stores a mailing status in the registration track
 * and starts registration on the IO dispatcher in the view model's scope. Any other kind runs the
 * social button action of a PasswordFragment.
 */
package com.yandex.passport.internal.ui.domik.accountnotfound

import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.ui.domik.PasswordScreenModel
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AccountNotFoundClickListener(
    @JvmField val target: BaseDomikFragment<*, *>,
    @JvmField val payload: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as AccountNotFoundFragment
                val checkBoxUnsubscribeMailing = payload as CheckBox
                val viewModel = fragment.viewModel as AccountNotFoundViewModel
                val regTrack = fragment.regTrack
                // A hidden checkbox gives 1, a visible checked one gives 2 and a visible unchecked
                // one gives 3. For example, a visible, ticked box yields 2.
                val mailingStatusValue =
                    if (checkBoxUnsubscribeMailing.visibility != View.VISIBLE) 1
                    else if (checkBoxUnsubscribeMailing.isChecked) 2
                    else 3
                val track = regTrack.withMailingStatus(mailingStatusValue)
                // The login must already be in the track, because a null login throws here before
                // any coroutine is launched.
                val login = fragment.regTrack.login()!!
                // Registration runs in viewModelScope, so it is cancelled together with the view
                // model rather than with the fragment.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    startRegistration(viewModel, track, login)
                }
            }
            else -> {
                val fragment = target as PasswordFragment
                val passwordScreenModel = payload as PasswordScreenModel
                // buttonSocial must be non-null in the model, or the click throws.
                fragment.createButtonAction(passwordScreenModel.buttonSocial!!.action).invoke()

            }
        }
    }
}
