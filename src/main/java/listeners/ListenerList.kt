package listeners

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners that may be added and removed while they are being called. */
class ListenerList<L> : Iterable<L> {

    private val listeners = CopyOnWriteArrayList<L>()

    fun add(listener: L) {
        listeners.add(listener)
    }

    fun remove(listener: L) {
        listeners.remove(listener)
    }

    override fun iterator(): Iterator<L> = listeners.iterator()
}
