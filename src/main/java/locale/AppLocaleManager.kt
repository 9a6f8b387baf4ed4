package locale

import com.yandex.passport.internal.interaction.ActionRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Locale work of the app that must not overlap. */
object AppLocaleManager {

    /**
     * Runs the tasks given to [execute] one after another on [executor]: each task is wrapped in
     * an [ActionRunnable] (kind 2) that starts the next one when it ends.
     */
    class ScopedRunnerHolder(private val executor: Executor) : Executor {
        private val tasks = ArrayDeque<Runnable>()
        private var active: Runnable? = null

        @Synchronized
        override fun execute(command: Runnable) {
            tasks.add(ActionRunnable(this, 2, command))
            if (active == null) {
                scheduleNext()
            }
        }

        @Synchronized
        fun scheduleNext() {
            active = tasks.poll()
            active?.let { executor.execute(it) }
        }
    }
}
