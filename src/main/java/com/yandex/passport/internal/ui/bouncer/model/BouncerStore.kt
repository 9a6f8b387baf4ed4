package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.ui.bouncer.BouncerRenderer
import com.yandex.passport.internal.ui.bouncer.model.middleware.BouncerMiddlewares
import com.yandex.passport.internal.ui.bouncer.model.middleware.CommonMiddlewares
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import mvi.RendererCollector

internal class BouncerStore(
    initialState: BouncerStoreState,
    private val reducer: BouncerReducer,
    val actors: CommonMiddlewares,
    private val middlewares: BouncerMiddlewares,
    private val store: BouncerWishMapper,
    private val events: MutableSharedFlow<BouncerEvent>,
    private val bouncerActor: BouncerActor,
) {

    /**
     * StateFlow keeps one latest value and skips a new value equal to the current one, so
     * re-setting an equal state is not delivered again.
     */
    val state: MutableStateFlow<BouncerStoreState> = MutableStateFlow(
        initialState
    )
    /**
     * tryEmit succeeds while up to 5 wishes wait for the slowest subscriber; with no subscribers,
     * wishes are dropped.
     */
    val wishes: MutableSharedFlow<BouncerEvent2> = MutableSharedFlow(extraBufferCapacity = 5)

    /**
     * Every action of the store: the UI's mapped wishes and what actors, middlewares and events
     * answer.
     */
    val actions: MutableSharedFlow<BouncerAction> = MutableSharedFlow(extraBufferCapacity = 64)

    /** The middlewares, which see the actions only. */
    val sources: BouncerMiddlewares get() = middlewares

    /** Events of the web pages, and what turns them into actions. */
    val eventsFlow: MutableSharedFlow<BouncerEvent> get() = events
    val eventsMapper: BouncerActor get() = bouncerActor

    /** The action for a UI wish in the current state; null when it asks for nothing. */
    fun mapWish(wish: BouncerEvent2): BouncerAction? = store.map(wish, state.value)

    /** Moves [state] on by [action]. */
    fun reduce(action: BouncerAction) {
        state.value = reducer.reduce(state.value, action)
    }

    // Hands every state to the renderer; suspends until cancelled.
    suspend fun sendWish(wish: BouncerRenderer) {
        // The current state arrives first. Later states are conflated, so a slow renderer may miss
        // intermediate ones.
        state.collect(RendererCollector(wish))
    }

}
