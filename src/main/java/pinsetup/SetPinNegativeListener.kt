/*
 * Dialog button handler that finishes the pin setup activity with a true result, without calling
 * the security provider.
 */
package pinsetup

import android.content.DialogInterface
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

class SetPinNegativeListener(@JvmField val activity: YCMCSetPinActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, index: Int) {
        activity.finishWithResult(true)
    }
}
