package mvi

import kotlinx.coroutines.flow.Flow

/**
 * Turns the store's actions into new actions (side effects: loading, use cases, timers).
 */
interface Middleware<A> {
    fun accept(actions: Flow<A>): Flow<A>
}
