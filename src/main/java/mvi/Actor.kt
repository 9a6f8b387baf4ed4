package mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Like [Middleware], but also sees the store's current state.
 */
interface Actor<A, S> {
    fun act(actions: Flow<A>, state: StateFlow<S>): Flow<A>
}
