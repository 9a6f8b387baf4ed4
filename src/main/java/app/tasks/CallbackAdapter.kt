/*
 * Serves three callback interfaces with one target, which each method casts to the type it needs.
 */
package app.tasks

import android.text.Editable
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.yandex.passport.internal.impl.PassportUiApiImpl
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.legacy.lx.Callback
import kotlinx.coroutines.launch

class CallbackAdapter(
    val target: Any
) : Callback<Any?>, ActivityResultCallback<Boolean?>, OnCompleteListener<Any?> {

    override fun onResult(s: Any?) {
        s as Editable?
        (target as LiteRegistrationFragment).hideError()
    }

    override fun onActivityResult(obj: Boolean?) {
        with(target as PassportUiApiImpl) {
            // The emit runs in a coroutine launched on the target's scope, so this method does not
            // wait for delivery.
            scope.launch { uidResults.emit(obj) }
        }
    }

    /**
     * trySetResult does nothing on an already completed source instead of throwing.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as com.google.android.gms.tasks.TaskCompletionSource<Any?>).trySetResult(null)
    }
}
