package com.yandex.pulse

import metrics.MetricsListener

/** Pulse metrics host: the listeners ([b]) told on each metrics tick (see app.ui.tasks.ModalRunnable). */
class c_2 {
    @JvmField
    val b = Listeners()

    class Listeners {
        private val listeners = ArrayList<MetricsListener>()

        /** The registered listeners, in order. */
        fun a(): ArrayList<MetricsListener> = listeners
    }
}
