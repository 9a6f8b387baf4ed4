/*
 * Builds a `BouncerStore` from injected providers. The store's event flow is the same
 * `MutableSharedFlow` instance that the `BouncerActor` holds, so events emitted through the actor
 * reach the store.
 */
package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.ui.bouncer.model.middleware.BouncerMiddlewares
import com.yandex.passport.internal.ui.bouncer.model.middleware.CommonMiddlewares
import javax.inject.Provider

internal class BouncerStoreFactory(
    private val reducerProvider: Provider<BouncerReducer>,
    private val actorsProvider: Provider<CommonMiddlewares>,
    private val middlewaresProvider: Provider<BouncerMiddlewares>,
    private val wishMapperProvider: Provider<BouncerWishMapper>,
    private val actorProvider: Provider<BouncerActor>,
) : Provider<BouncerStore> {

    /**
     * Each get() pulls every dependency once and starts a new store from a default
     * BouncerStoreState().
     */
    override fun get(): BouncerStore {
        val reducer = reducerProvider.get()
        val actors = actorsProvider.get()
        val middlewares = middlewaresProvider.get()
        val wishMapper = wishMapperProvider.get()
        val actor = actorProvider.get()
        // `actor.events` is read from the same actor that is passed last. This keeps `eventsFlow`
        // and `eventsMapper` on the store tied to one object; taking the flow from a second
        // `actorProvider.get()` could split them.
        return BouncerStore(
            BouncerStoreState(),
            reducer,
            actors,
            middlewares,
            wishMapper,
            actor.events,
            actor
        )
    }
}
