package app.ui.tasks

import android.view.View
import numpad.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad

class PasswordClickListener(val listenerId: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        val dep = target
        when (listenerId) {
            0 -> {
                val pad = dep as YCMCNumPad
                val receiver: PinInputListener? = pad.receiver
                receiver?.onSecondActionKey()
            }

            1 -> {
                val frag = dep as com.yandex.passport.internal.ui.authsdk.e_2
                val fVm = frag.h0 as com.yandex.passport.internal.ui.authsdk.f
                fVm.s()
            }

            2 -> {
                val f = dep as com.yandex.passport.internal.ui.domik.common.c_2
                // From the focused login field, move on to the shown password field first
                if (f.w0().isFocused && f.x0.isShown) {
                    f.x0.requestFocus()
                    // This click only moves focus; nothing is submitted.
                    return
                }
                // Trim inputs
                val loginText: CharSequence? = f.w0().text
                // Drops leading and trailing characters up to and including space, control
                // characters among them, e.g. " bob\n" becomes "bob".
                val cleanLogin = loginText.toString().trim { it <= ' ' }

                // The password is trimmed by the same rule before both values go to v0.
                val cleanPass = f.x0.text.toString().trim { it <= ' ' }

                f.r0.l()
                f.v0(cleanLogin, cleanPass)
            }

            else -> {
                val dependency = dep as com.yandex.passport.internal.ui.domik.common.j_2
                dependency.v0()
            }
        }
    }
}
