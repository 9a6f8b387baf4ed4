/*
 * Dispatches one click to one of three behaviours chosen by type, casting target and payload to
 * whatever that branch expects. Type 0 launches a suspend action in the scope of the view's host,
 * type 1 clears a PIN-entry error state, and any other value runs a password screen button action.
 */
package app.ui.util

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ui.tasks.ModalDialog
import android.app.Activity
import android.content.ContextWrapper
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.ui.domik.PasswordScreenModel
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

class ClickListener(val target: Any?, val type: Int, val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        // If type does not match the runtime types of target or payload, the click fails with
        // ClassCastException, not construction.
        when (type) {
            0 -> {
                val targetView = target as View
                @Suppress("UNCHECKED_CAST")
                val action = payload as (suspend () -> Unit)
                targetView.apply {
                    var ctx = context
                    // Unwraps ContextWrapper layers until it reaches an Activity or a context that
                    // is not a wrapper, so a themed wrapper around an Activity still yields that
                    // Activity's lifecycle.
                    while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
                    val lifecycleOwner = ctx as? LifecycleOwner
                    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
                    with(if (lifecycleOwner != null) lifecycleOwner.lifecycleScope else GlobalScope) {
                        launch { action() }
                    }
                }
            }
            1 -> {

                // reset state
                val errorModal = target as ModalDialog
                val activity = payload as YCMCSetPinActivity
                errorModal.hide()
                activity.setFirstInput("")
                activity.setConfirmInput("")
                activity.setConfirmMode(false)
            }
            else -> {
                val fragment = target as PasswordFragment
                val screenModel = payload as PasswordScreenModel
                // Throws NullPointerException if the screen model has no neoPhonishButton.
                fragment.createButtonAction(screenModel.neoPhonishButton!!.action).invoke()
            }
        }
    }
}
