/*
 * Runs one job on target, picked by actionCode. The jobs are revealing a modal panel, invoking a
 * no-argument function, scrolling a domik fragment to its next button, pressing back in a
 * fragment's activity, and notifying each listener of a metrics host. The secondary constructor
 * always selects the metrics job.
 */
package app.ui.tasks

import android.view.View
import androidx.activity.ComponentActivity

class ModalRunnable(
    val actionCode: Int,
    val target: Any
) : Runnable {

    // The delay is not used.
    constructor(host: com.yandex.pulse.MetricsHost, delay: Long) : this(4, host)

    override fun run() {
        when (actionCode) {
            0 -> { // shows the modal panel
                val dialog = target as ModalDialog
                dialog.panelView.visibility = View.VISIBLE
            }
            1 -> {
                val func = target as Function0<*>
                func.invoke()
            }
            2 -> { // scrolls down to the bottom of the content
                val f = target as com.yandex.passport.internal.ui.domik.base.BaseDomikFragment<*, *>
                // scrollView must be non-null, or !! throws. Scrolling to the button's bottom edge
                // brings the whole button into view.
                f.scrollView!!.smoothScrollTo(0, f.nextButton.bottom)
            }
            3 -> {
                val f: androidx.fragment.app.Fragment = target as androidx.fragment.app.Fragment
                val activity: ComponentActivity? = f.activity
                // A fragment not attached to an activity does nothing here.
                activity?.onBackPressed()
            }
            else -> {
                val host = target as com.yandex.pulse.MetricsHost
                for (l in host.listeners.all()) {
                    l.onMetricsTick()
                }
            }
        }
    }
}
