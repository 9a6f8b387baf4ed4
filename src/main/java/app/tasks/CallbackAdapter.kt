package app.tasks

import android.text.Editable
import androidx.activity.result.b_2
import callbacks.MessagingService
import com.google.android.gms.tasks.Task
import com.yandex.passport.internal.impl.l_2
import com.yandex.passport.internal.impl.v_2
import com.yandex.passport.internal.ui.domik.lite.i_2
import com.yandex.passport.legacy.lx.a_2
import com.yandex.pulse.metrics.NetworkChangeDetector
import coroutines.CoroutineLauncher
import listeners.ActivityCallback

class CallbackAdapter(
    val target: Any
) : ImageCallback, ActivityCallback, b_2, a_2, NetworkChangeDetector.c_2 {

    override fun a(s: Editable?) {
        (target as i_2).p0()
    }

    override fun getTarget(event: AccountDeleteForeverEvent?): Any? = target

    override fun c(obj: Boolean?) {
        with(target as v_2) {
            CoroutineLauncher.launch(a, null, l_2(c, null, obj), 3)
        }
    }

    override fun onComplete(task: Task<*>) {
        (target as MessagingService.ServiceIntent).completion.complete(null)
    }
}
