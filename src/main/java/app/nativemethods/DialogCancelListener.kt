/*
 * Acts on a dialog's cancel button according to `type`: it rejects a web bridge promise, sends a
 * login activity on to PIN setup, or closes an auth activity with finishAffinity.
 */
package app.nativemethods

import android.content.DialogInterface
import android.content.Intent
import app.models.WebBridgePromise
import com.yandex.passport.internal.ui.YxAuthActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

// `type` selects which dialog this listener serves and how `target` is used.
class DialogCancelListener(
    val type: Int,
    val target: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any type other than 0 and 1 takes the last branch, and a target whose class doesn't
        // match its type throws ClassCastException.
        when (type) {
            0 -> {
                val target = target as WebBridgePromise
                target.rejectPromise("Canceled")
            }
            1 -> {
                val target = target as YCMCLoginActivity
                // This is assigned before startActivity, so the static field already holds this
                // login activity when the PIN screen starts.
                YCMCSetPinActivity.resultCallback = target
                target.startActivity(Intent(target, YCMCSetPinActivity::class.java))
            }
            else -> {
                (target as YxAuthActivity).finishAffinity()
            }
        }
    }
}
