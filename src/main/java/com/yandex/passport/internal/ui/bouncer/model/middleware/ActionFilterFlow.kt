package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.AccountFlowAction
import com.yandex.passport.internal.ui.bouncer.model.NoSaved
import com.yandex.passport.internal.ui.bouncer.model.Saved
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The actions of [upstream] that one actor handles, by [kind]: 1, what [CurrentAccountMiddleware]
 * found for the current account ([AccountFlowAction], [NoSaved], [Saved]).
 */
internal class ActionFilterFlow(
    private val upstream: Flow<BouncerAction>,
    private val kind: Int,
) : Flow<BouncerAction> {
    override suspend fun collect(collector: FlowCollector<BouncerAction>) {
        upstream.collect { action ->
            val taken = when (kind) {
                1 -> action is AccountFlowAction || action is NoSaved || action is Saved
                else -> false
            }
            if (taken) collector.emit(action)
        }
    }
}
