package app.main.ui

import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.nativemethods.DialogRetryListener
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

/**
 * UI-thread steps. Kind 0 (target YCMCMainActivity): the federation session is not signed in; a
 * dialog sends the user to the federation login. Kind 1 (target YCMCSetPinActivity): after a
 * mismatched confirmation, clears it, lets touches through again and restores the title.
 */
class DialogRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as YCMCMainActivity
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.warning))
                    .setMessage(activity.getString(R.string.ycmc_unauthorized_message))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.ycmc_cta_accept), DialogRetryListener(2, activity))
                    .show()
            }
            else -> {
                val activity = target as YCMCSetPinActivity
                activity.setConfirmInput("")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                (activity.findCachedView(R.id.fp_text) as TextView)
                    .setText(activity.getString(R.string.pinsetup_confirm_title))
            }
        }
    }
}
