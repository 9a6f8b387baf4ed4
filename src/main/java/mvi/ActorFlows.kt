package mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * What an [Actor] does with each action: [transform] gets the action and the store's state at the
 * moment the action arrives. One output per action; state changes alone emit nothing.
 */
fun <A, S, R> actWithState(actions: Flow<A>, state: StateFlow<S>, transform: suspend (A, S) -> R): Flow<R> =
    actions.map { transform(it, state.value) }
