/*
 * Runnable that performs one of several deferred UI and service actions on target, cast by kind.
 * Actions include invoking a callback or Action, showing a toast, finishing a messaging intent
 * that took too long, expanding a bottom sheet while replacing its callbacks, pressing back in a
 * fragment's host, and notifying metrics listeners. Each run performs exactly one branch and
 * returns.
 */
package app.tasks2

import actions.Action
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import callbacks.MessagingService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.passport.internal.ui.base.BaseBottomSheetFragment
import com.yandex.passport.internal.ui.base.BaseBottomSheetFragment.BottomSheetCancelListener
import com.yandex.passport.internal.ui.social.SocialFragment
import com.yandex.pulse.MetricsHost
import metrics.MetricsListener
import metrics.TaskHost
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

// kind selects which action run() performs on target
class TaskRunnable(val kind: Int, val target: Any) : Runnable {

    /**
     * Always uses kind 6 with host as target; name, the four longs and taskHost are ignored, so
     * run() only notifies host's listeners.
     */
    constructor(
        host: MetricsHost,
        name: String,
        first: Long,
        second: Long,
        third: Long,
        fourth: Long,
        taskHost: TaskHost
    ) : this(6, host)

    override fun run() {
        when (kind) {
            0 -> (target as Callback).call()
            1 -> {
                val activity = target as YCMCMainActivity
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(2131951719), 0).show()
            }
            2 -> {
                val request = (target as MessagingService.ServiceIntent)
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${request.intent.getAction()} finishing." )
                // The request is completed with a null result right after the warning.
                request.completion.complete(null)
            }
            3 -> {
                val self = target as BaseBottomSheetFragment<*>
                // A null dialog or missing behavior skips the branch, while the !! throws if a
                // present dialog lacks that view.
                val bottomSheetDialog = self.s0 as com.google.android.material.bottomsheet.b_2?
                val sheet: FrameLayout? = bottomSheetDialog?.let { it.findViewById<FrameLayout>(2131362013)!! }
                val behavior = sheet?.let { BottomSheetBehavior.w(it) }
                if (behavior != null) {
                    behavior.D(3)
                    // Replaces all existing sheet callbacks with the cancel listener
                    val callback = BottomSheetCancelListener(self)
                    Log.w("BottomSheetBehavior", "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks.")
                    val callbacks = behavior.T
                    callbacks.clear()
                    callbacks.add(callback)
                }
            }
            4 -> {
                val action = target as Action
                action.invoke()
            }
            5 -> {
                val fragment = target as SocialFragment
                // Nothing is pressed when o() returns null.
                fragment.o()?.onBackPressed()
            }
            else -> {
                // Kind 6 and any other unmatched kind land here; update() is called on a snapshot
                // taken first, not on the live listeners collection.
                val listeners = (target as MetricsHost).listeners.snapshot()
                listeners.forEach(MetricsListener::update)
            }
        }
    }
}
