/*
 * Produces the upgrade-related actions of the bouncer store: it wraps the incoming actions in
 * UpgradeActionFilterFlow and passes them, together with the live store state, to actWithState,
 * which runs UpgradeHandler.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.report.reporters.FeatureGateReporter
import com.yandex.passport.internal.upgrader.GetUpgradeUrlUseCase
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import mvi.actWithState
import mvi.Actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal class UpgradeMiddleware(
    val getUpgradeUrlUseCase: GetUpgradeUrlUseCase,
    val flagRepository: FlagRepository,
    val reporter: FeatureGateReporter
) : Actor<BouncerAction, BouncerStoreState> {

    /**
     * UpgradeHandler receives this middleware, which gives it access to the use case, the flag
     * repository and the reporter.
     */
    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> {
        return actWithState(UpgradeActionFilterFlow(actions, 0), state, UpgradeHandler(this, null))
    }
}
