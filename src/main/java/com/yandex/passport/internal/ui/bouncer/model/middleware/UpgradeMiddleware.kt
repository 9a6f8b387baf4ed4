package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.report.reporters.FeatureGateReporter
import com.yandex.passport.internal.upgrader.GetUpgradeUrlUseCase
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerState

internal class UpgradeMiddleware(
    val getUpgradeUrlUseCase: GetUpgradeUrlUseCase,
    val flagRepository: FlagRepository,
    val reporter: FeatureGateReporter
) : E1.a_2<BouncerAction, BouncerState> {

    override fun a(actions: U4.s_2<BouncerAction>, state: U4.x_2<BouncerState>): U4.q_2<BouncerAction> {
        // This follows the AccountFlowMiddleware pattern, but actions pass through
        // UpgradeActionFilterFlow and UpgradeHandler gets this instance with its public use case,
        // flags and reporter.
        return R4.I.B(UpgradeActionFilterFlow(actions, 0), state, UpgradeHandler(this, null))
    }
}
