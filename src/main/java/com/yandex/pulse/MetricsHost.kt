package com.yandex.pulse

import metrics.MetricsListener

/** Pulse metrics host: the [listeners] told on each metrics tick (see app.ui.tasks.ModalRunnable). */
class MetricsHost {
    @JvmField
    val listeners = Listeners()

    class Listeners {
        private val listeners = ArrayList<MetricsListener>()

        /** The registered listeners, in order. */
        fun all(): ArrayList<MetricsListener> = listeners
    }
}
