package app.ui.tasks

import android.content.Intent
import android.view.View
import com.yandex.passport.internal.ui.webview.WebViewActivity
import numpad.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad

class MiscClickListener(
    val listenerId: Int,
    val delegate: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ids other than 0 and 1 expect a WebViewActivity.
        when (listenerId) {
            0 -> {
                // YCMCNumPad delegate callback
                val pad = delegate as YCMCNumPad
                val receiver: PinInputListener? = pad.receiver
                // With no receiver the key press is ignored.
                receiver?.onFirstActionKey()
            }
            1 -> {
                val frag = delegate as com.yandex.passport.internal.ui.authsdk.e_2
                val fVm = frag.h0 as com.yandex.passport.internal.ui.authsdk.f
                fVm.o()
            }
            else -> {
                // Opens the system settings
                val act = delegate as WebViewActivity

                // Opens the general system settings screen through a_2.a with the activity.
                val settingsIntent = Intent("android.settings.SETTINGS")
                com.yandex.passport.internal.util.a_2.a(act, settingsIntent)
            }
        }
    }
}
