/*
 * Click listener whose listenerId picks an action on delegate. It asks a num-pad's receiver to
 * start biometric auth, declines on an auth SDK fragment, or opens the system settings screen from
 * a web view activity. A delegate of the wrong type for the id makes the cast throw.
 */
package app.ui.tasks

import android.content.Intent
import android.view.View
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.internal.ui.authsdk.AuthSdkFragment
import com.yandex.passport.internal.ui.authsdk.AuthSdkViewModel
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad

class MiscClickListener(
    val listenerId: Int,
    val delegate: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (listenerId) {
            0 -> {
                // YCMCNumPad delegate callback
                val pad = delegate as YCMCNumPad
                val receiver: PinInputListener? = pad.receiver
                // With no receiver set, the tap does nothing.
                receiver?.startBiometricAuth()
            }
            1 -> {
                val frag = delegate as AuthSdkFragment
                val fVm = frag.viewModel as AuthSdkViewModel
                // The decline goes through the fragment's view model, which must be an
                // AuthSdkViewModel.
                fVm.onDeclineClicked()
            }
            else -> {
                // Opens the system settings
                val act = delegate as WebViewActivity

                // Opens the general system settings screen with the activity.
                val settingsIntent = Intent("android.settings.SETTINGS")
                // If no app handles the settings action, startActivity throws
                // ActivityNotFoundException.
                act.startActivity(settingsIntent)
            }
        }
    }
}
