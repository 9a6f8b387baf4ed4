/*
 * Acts on a dialog's retry button according to `type`: it resolves a web bridge promise with null,
 * or reopens the login screen through a login or main activity.
 */
package app.nativemethods

import android.content.DialogInterface
import app.models.WebBridgePromise
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

// `type` selects which dialog this listener serves and how `target` is used.
class DialogRetryListener(
    val type: Int,
    val target: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any type other than 0 and 1 falls to the main-activity branch, and a mismatched target
        // throws ClassCastException.
        when (type) {
            0 -> {
                val target = target as WebBridgePromise
                target.resolvePromise(null)
            }

            1 -> {
                val target = target as YCMCLoginActivity
                target.openLoginScreen()
            }

            else -> {
                val target = target as YCMCMainActivity
                target.openLoginScreen(2)
            }
        }
    }
}
