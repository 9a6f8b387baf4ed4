/*
 * Click listener whose listenerId picks an action on target. It deletes a num-pad digit through
 * its receiver, calls chooseAccount(false) on an auth SDK view model, submits a login form, or
 * forwards a phone number screen's next click.
 */
package app.ui.tasks

import android.view.View
import com.yandex.passport.internal.ui.authsdk.AuthSdkFragment
import com.yandex.passport.internal.ui.authsdk.AuthSdkViewModel
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad

class PasswordClickListener(val listenerId: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        val dep = target
        when (listenerId) {
            0 -> {
                val pad = dep as YCMCNumPad
                val receiver: PinInputListener? = pad.receiver
                // With no receiver set, the delete is dropped.
                receiver?.onDeletePressed()
            }

            1 -> {
                val frag = dep as AuthSdkFragment
                val fVm = frag.viewModel as AuthSdkViewModel
                fVm.chooseAccount(false)
            }

            2 -> {
                val f = dep as BaseLoginFragment<*, *>
                // From the focused login field, move on to the shown password field first
                if (f.editLogin.isFocused && f.editPassword.isShown) {
                    f.editPassword.requestFocus()
                    return
                }
                // Trim inputs
                val loginText: CharSequence? = f.editLogin.text
                // Trimming with <= ' ' drops spaces and control characters at both ends, so "
                // bob\t" becomes "bob". A null text becomes the string "null".
                val cleanLogin = loginText.toString().trim { it <= ' ' }

                // The password is kept as typed when both values go to v0.
                val cleanPass = f.editPassword.text.toString()

                // Reported only for a real submit, not for the focus move above.
                f.statefulReporter.reportNext()
                f.submitLogin(cleanLogin, cleanPass)
            }

            else -> {
                val dependency = dep as com.yandex.passport.internal.ui.domik.common.BasePhoneNumberFragment
                // Every listenerId other than 0 through 2 lands here.
                dependency.onNextClicked()
            }
        }
    }
}
