package app.ui.tasks

import android.view.View
import androidx.activity.ComponentActivity
import metrics.MetricsListener

class ModalRunnable(
    val actionCode: Int,
    val target: Any
) : Runnable {

    // The delay is not used.
    constructor(host: com.yandex.pulse.c_2, delay: Long) : this(4, host)

    override fun run() {
        // Codes 0 to 3 are explicit; any other code, including 4 from the secondary constructor,
        // notifies metrics listeners.
        when (actionCode) {
            0 -> { // shows the modal panel
                val dialog = target as ModalDialog
                // Runs as the slide-in start action, so the panel appears as it starts moving.
                dialog.panelView.visibility = View.VISIBLE
            }
            1 -> {
                val func = target as Function0<*>
                func.invoke()
            }
            2 -> { // scrolls down to the bottom of the content
                val f = target as com.yandex.passport.internal.ui.domik.base.BaseDomikFragment<*, *>
                f.scrollView!!.smoothScrollTo(0, f.nextButton.bottom)
            }
            3 -> {
                val f: androidx.fragment.app.Fragment = target as androidx.fragment.app.Fragment
                val activity: ComponentActivity? = f.activity
                // With no activity the back press is skipped.
                activity?.onBackPressed()
            }
            else -> {
                val host = target as com.yandex.pulse.c_2
                // Every element must be a MetricsListener, or the cast throws.
                for (l in host.b.a() as ArrayList<*>) {
                    (l as MetricsListener).onMetricsTick()
                }
            }
        }
    }
}
