package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The actions of [upstream] that [UpgradeMiddleware] handles, by [kind]: 0, a login that finished
 * with an account ([BouncerAction.Registered], kept by [FilteringCollector]).
 */
internal class UpgradeActionFilterFlow(
    private val upstream: Flow<BouncerAction>,
    private val kind: Int,
) : Flow<BouncerAction.Registered> {
    override suspend fun collect(collector: FlowCollector<BouncerAction.Registered>) {
        if (kind == 0) upstream.collect(FilteringCollector(collector))
    }
}
