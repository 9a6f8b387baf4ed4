package mvi

/**
 * Turns an event from outside the store (a web page, a channel) into what the store takes.
 */
interface EventMapper<E, R> {
    fun map(event: E): R
}
