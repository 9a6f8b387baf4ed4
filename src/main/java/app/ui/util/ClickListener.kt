package app.ui.util

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ui.tasks.ModalDialog
import com.yandex.passport.internal.ui.domik.X_2
import com.yandex.passport.internal.ui.domik.password.e_2
import concurrency.CoroutineLauncher
import R4.Dispatchers2
import coroutines.ViewHierarchy
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity
import scopes.ExceptionMapper

/**
 * type picks the behaviour, and target and payload must have the matching types or the casts throw
 * ClassCastException.
 */
class ClickListener(val target: Any?, val type: Int, val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val targetView = target as View
                @Suppress("UNCHECKED_CAST")
                val action = payload as (suspend () -> Unit)
                targetView.apply {
                    val lifecycleOwner = ViewHierarchy.findActivity(this) as? LifecycleOwner
                    // The coroutine is tied to the activity's lifecycle scope when one is found,
                    // otherwise to the fallback scope.
                    with(if (lifecycleOwner != null) ExceptionMapper.scopeOf(lifecycleOwner) else Dispatchers2.fallbackScope) {
                        CoroutineLauncher.launch(this, null, { action() }, 3)
                    }
                }
            }
            1 -> {

                // reset state
                val errorModal = target as ModalDialog
                val activity = payload as YCMCSetPinActivity
                errorModal.dismiss()
                activity.showError(false)
                activity.updatePin("")
                activity.updatePinConfirmation("")
                // Both entries are cleared first, so the flow restarts at step 0 with empty input.
                activity.step = 0
            }
            else -> {
                val fragment = target as e_2
                val screenModel = payload as X_2
                fragment.v0(screenModel.d.b).invoke()
            }
        }
    }
}
