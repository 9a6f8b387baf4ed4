/*
 * Runs one deferred task, chosen by action, against target. The tasks clear the PIN entry, send
 * process pause/stop lifecycle events, back up and sync accounts for a broadcast, or notify task
 * listeners and unregister.
 */
package clickhandlers

import android.content.BroadcastReceiver
import android.content.Intent
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.legacy.LegacyLogger
import hosts.HostDefaults
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import tasks.TaskDispatcher
import tasks.TaskHost

class TaskRunnable(val action: Int, val target: Any) : Runnable {
    override fun run() {
        val t = target
        when (action) {
            // Empties the entered PIN and clears FLAG_NOT_TOUCHABLE, so the window takes touches
            // again.
            0 -> {
                (t as YCMCEnterPINActivity).setEnteredPin("")
                (t as YCMCEnterPINActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            1 -> {
                // Delayed dispatch of pause and stop events
                val registry = (t as ProcessLifecycleOwner).registry
                // Pause is sent only when no activity is resumed.
                if (t.resumedCounter == 0) {
                    t.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // Stop needs both no started activity and a pause already sent, so ON_STOP never
                // goes out before ON_PAUSE.
                if (t.startedCounter == 0 && t.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    t.stopSent = true
                }
            }
            2 -> {
                val result = t as BroadcastReceiver.PendingResult
                try {
                    PassportDi.component().accountsBackuper.backup(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                    PassportDi.component().accountTracker.sync()
                } catch (e: Exception) {
                    LegacyLogger.e(e)
                } finally {
                    // finish runs in finally, so the broadcast's pending result is always
                    // released, even after an exception.
                    result.finish()
                }
            }
            else -> {
                // Every listener gets the default host before the callback is unregistered.
                for (listener in (t as TaskDispatcher).listeners) {
                    listener.onResult(TaskHost(HostDefaults.NAME, HostDefaults.ADDRESS))
                }
                (t as TaskDispatcher).registry.unregister((t as TaskDispatcher).callback)
            }
        }
    }
}
