/*
 * Runs one deferred call: the handle() of an EventListener kept as a map entry's key, or an
 * invoked action.
 */
package app.tasks

import com.yandex.passport.common.ui.view.`CommonAnimationProgressBarKt$a$b`
import events.Event
import events.EventListener
import functions.Action

class ActionTask private constructor(val kind: Int, val entry: Any) : Runnable {

    constructor(entry: Map.Entry<*, *>, kind: Event) : this(0, entry)

    constructor(action: `CommonAnimationProgressBarKt$a$b`) : this(1, action)

    override fun run() {
        // Only the map-entry constructor sets kind 0; every other kind treats entry as an Action.
        when(kind) {
            0 -> {
                ((entry as Map.Entry<*, *>).key as EventListener).handle()
            }
            else -> {
                val action = entry as Action<*>
                action.invoke()
            }
        }
    }
}
