/*
 * Positive button of the forgot-PIN dialog: it resets the activity's auth provider, opens the main
 * screen and finishes the PIN activity, in that order.
 */
package clickhandlers

import android.content.DialogInterface
import android.content.Intent
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class EnterPinSuccessListener(val activity: YCMCEnterPINActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.authProvider.reset()

        activity.startActivity(Intent(activity, YCMCMainActivity::class.java))
        activity.finish()
    }
}
