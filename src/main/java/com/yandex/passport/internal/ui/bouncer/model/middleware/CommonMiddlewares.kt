/*
 * Bundles the nine bouncer actors, each an Actor<BouncerAction, BouncerStoreState> that receives
 * both the action stream and the store state. This lets them be injected together and read out as
 * one list.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import mvi.Actor

/**
 * Property names do not always match type names: route holds CurrentAccountMiddleware, while
 * routeActor is a separate RouteActor.
 */
internal class CommonMiddlewares(
    val deleteAccount: DeleteAccountActor,
    val getClientToken: GetClientTokenActor,
    val verifyResult: AccountFlowMiddleware,
    val finishRegistration: UpgradeMiddleware,
    val processEvent: ProcessEventActor,
    val route: CurrentAccountMiddleware,
    val restart: RestartMiddleware,
    val reloginActor: ReloginActor,
    val routeActor: RouteActor,
) {
    /**
     * Returns all nine properties in declaration order. A new actor has to be added here as well
     * as to the constructor.
     */
    fun asList(): List<Actor<BouncerAction, BouncerStoreState>> {
        return listOf(
            deleteAccount,
            getClientToken,
            verifyResult,
            finishRegistration,
            processEvent,
            route,
            restart,
            reloginActor,
            routeActor
        )
    }
}
