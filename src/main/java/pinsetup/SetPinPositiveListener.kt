/*
 * Dialog button handler that marks the security provider as accepted and then finishes the pin
 * setup activity with a true result.
 */
package pinsetup

import android.content.DialogInterface
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

class SetPinPositiveListener(@JvmField val activity: YCMCSetPinActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, index: Int) {
        activity.securityProvider.setAccepted(true)
        activity.finishWithResult(true)
    }
}
